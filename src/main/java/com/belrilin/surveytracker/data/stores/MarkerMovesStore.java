/*
 * Store contract fixed to MarkerMoves objects, adding no methods of its own.
 */
package com.belrilin.surveytracker.data.stores;

import com.belrilin.surveytracker.data.model.MarkerMoves;

public interface MarkerMovesStore extends Store<MarkerMoves> {
}
