/*
 * Predicate deciding whether an object stays in a manipulated list.
 */
package com.belrilin.surveytracker.data.util;

public interface Filter<T> {

    public boolean include(T object);

}
