/*
 * Source whose results are Subdivision objects; it adds no methods.
 */
package com.belrilin.surveytracker.data.sources;

import com.belrilin.surveytracker.data.model.Subdivision;

public interface SubdivisionSource extends Source<Subdivision>{
}
