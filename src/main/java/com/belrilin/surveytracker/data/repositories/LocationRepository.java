/*
 * Stores Location models keyed by Long, with lookups and deletion scoped to a trip's string id.
 */
package com.belrilin.surveytracker.data.repositories;

import com.belrilin.surveytracker.data.model.Location;

import java.util.List;

public interface LocationRepository extends Repository<Location, Long> {
    List<Location> findAllByTripId(String tripId);
    Location findLastByTripId(String tripId);
    void deleteAllByTripId(String tripId);
}
