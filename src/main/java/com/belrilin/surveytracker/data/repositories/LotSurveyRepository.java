/*
 * Stores LotSurvey models keyed by Long and finds all of them for a subdivision id.
 */
package com.belrilin.surveytracker.data.repositories;

import com.belrilin.surveytracker.data.model.LotSurvey;

import java.util.List;

public interface LotSurveyRepository extends Repository<LotSurvey, Long> {
    List<LotSurvey> findAllBySubdivisionId(long subdivisionId);
}
