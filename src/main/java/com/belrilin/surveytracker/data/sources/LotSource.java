/*
 * Source whose results are Lot objects; it adds no methods.
 */
package com.belrilin.surveytracker.data.sources;

import com.belrilin.surveytracker.data.model.Lot;

public interface LotSource extends Source<Lot> {
}
