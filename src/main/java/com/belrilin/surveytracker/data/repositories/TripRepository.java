/*
 * Repository for Trip entities, whose keys are Strings rather than Longs.
 */
package com.belrilin.surveytracker.data.repositories;

import com.belrilin.surveytracker.data.model.Trip;

public interface TripRepository extends Repository<Trip, String> {
}
