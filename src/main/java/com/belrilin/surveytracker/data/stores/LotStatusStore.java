/*
 * Store contract fixed to LotSurvey objects, adding no methods of its own.
 */
package com.belrilin.surveytracker.data.stores;

import com.belrilin.surveytracker.data.model.LotSurvey;

public interface LotStatusStore extends Store<LotSurvey> {

}
