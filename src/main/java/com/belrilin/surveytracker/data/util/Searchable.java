/*
 * Lets list search keep the objects whose text matches a keyword.
 */
package com.belrilin.surveytracker.data.util;

public interface Searchable {

    public boolean contains(String keyword);

}
