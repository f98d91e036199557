/*
 * Stores PointOfInterest models keyed by string id with only the base operations.
 */
package com.belrilin.surveytracker.data.repositories;

import com.belrilin.surveytracker.data.model.PointOfInterest;

public interface PointOfInterestRepository extends Repository<PointOfInterest, String> {
}
