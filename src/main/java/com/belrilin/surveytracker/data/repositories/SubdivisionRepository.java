/*
 * Declares the repository type for Subdivision entities keyed by Long ids.
 */
package com.belrilin.surveytracker.data.repositories;

import com.belrilin.surveytracker.data.model.Subdivision;

public interface SubdivisionRepository extends Repository<Subdivision, Long> {
}
