/*
 * Stores Market models keyed by Long with only the base operations.
 */
package com.belrilin.surveytracker.data.repositories;

import com.belrilin.surveytracker.data.model.Market;

public interface MarketRepository extends Repository<Market, Long> {
}
