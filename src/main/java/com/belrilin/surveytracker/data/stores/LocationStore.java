/*
 * Store contract fixed to Location objects, adding no methods of its own.
 */
package com.belrilin.surveytracker.data.stores;

import com.belrilin.surveytracker.data.model.Location;

public interface LocationStore extends Store<Location> {

}
