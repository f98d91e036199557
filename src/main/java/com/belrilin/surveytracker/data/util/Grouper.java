/*
 * Maps list positions to the header text that starts each group.
 */
package com.belrilin.surveytracker.data.util;

import java.util.List;
import java.util.Map;

public interface Grouper<T> {

    public Map<Integer, String> getGroupHeaders(List<T> list);
}
