/*
 * Comparator that also reports whether its order should be reversed.
 */
package com.belrilin.surveytracker.data.util;

import java.util.Comparator;

public interface Sorter<T> extends Comparator<T> {

    public boolean isReversed();

}
