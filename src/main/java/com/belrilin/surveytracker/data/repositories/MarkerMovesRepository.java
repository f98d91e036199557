/*
 * Stores MarkerMoves models keyed by Long with only the base operations.
 */
package com.belrilin.surveytracker.data.repositories;

import com.belrilin.surveytracker.data.model.MarkerMoves;

public interface MarkerMovesRepository extends Repository<MarkerMoves, Long> {
}
