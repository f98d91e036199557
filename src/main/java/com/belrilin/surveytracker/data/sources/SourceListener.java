package com.belrilin.surveytracker.data.sources;

/**
 * Only failures are reported here; success comes back from fetch's result.
 */
public interface SourceListener<T> {

    /**
     * Executes when data access fails.
     *
     * @param source    The source that failed to fetch the data.
     * @param throwable The throwable thrown by the source.
     */
    void onSourceFailed(Source<T> source, Throwable throwable);
}
