/*
 * Stores Lot models keyed by Long and finds all lots of one subdivision.
 */
package com.belrilin.surveytracker.data.repositories;

import com.belrilin.surveytracker.data.model.Lot;

import java.util.List;

public interface LotRepository extends Repository<Lot, Long> {
    List<Lot> findAllBySubdivisionId(long subdivisionId);
}
