/*
 * Data provider contract: fetch loads the data, get or getAll return it, and listeners are told of
 * failures.
 */
package com.belrilin.surveytracker.data.sources;

import java.util.List;

public interface Source<T> {

    boolean fetch();

    T get();

    List<T> getAll();

    void addSourceListener(SourceListener<T> listener);

    void removeSourceListener(SourceListener<T> listener);
}
