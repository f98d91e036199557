/*
 * Store contract fixed to PointOfInterest objects, adding no methods of its own.
 */
package com.belrilin.surveytracker.data.stores;

import com.belrilin.surveytracker.data.model.PointOfInterest;

public interface PointOfInterestStore extends Store<PointOfInterest> {

}
