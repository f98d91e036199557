/*
 * Source whose results are Market objects; it adds no methods.
 */
package com.belrilin.surveytracker.data.sources;

import com.belrilin.surveytracker.data.model.Market;

public interface MarketSource extends Source<Market> {
}
