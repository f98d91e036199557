/*
 * Store contract fixed to Picture objects, adding no methods of its own.
 */
package com.belrilin.surveytracker.data.stores;

import com.belrilin.surveytracker.data.model.Picture;

public interface ImageStore extends Store<Picture> {

}
