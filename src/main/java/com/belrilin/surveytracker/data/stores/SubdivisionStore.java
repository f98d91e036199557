/*
 * Store contract fixed to Subdivision objects, adding no methods of its own.
 */
package com.belrilin.surveytracker.data.stores;

import com.belrilin.surveytracker.data.model.Subdivision;

public interface SubdivisionStore extends Store<Subdivision> {

}
