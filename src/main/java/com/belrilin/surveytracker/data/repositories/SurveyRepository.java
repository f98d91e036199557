/*
 * Repository for Survey entities keyed by Long, adding lookup by trip id.
 */
package com.belrilin.surveytracker.data.repositories;

import com.belrilin.surveytracker.data.model.Survey;

import java.util.List;

public interface SurveyRepository extends Repository<Survey, Long> {
    List<Survey> findAllByTripId(String tripId);
}
