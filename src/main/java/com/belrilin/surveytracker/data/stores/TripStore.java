/*
 * Store contract fixed to Trip objects, shared by the three trip stores.
 */
package com.belrilin.surveytracker.data.stores;

import com.belrilin.surveytracker.data.model.Trip;

public interface TripStore extends Store<Trip> {

}
