/*
 * Store contract whose objects are plain strings, with no further methods.
 */
package com.belrilin.surveytracker.data.stores;

public interface LogStore extends Store<String> {

}
