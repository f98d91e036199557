/*
 * Store contract fixed to Survey objects, adding no methods of its own.
 */
package com.belrilin.surveytracker.data.stores;

import com.belrilin.surveytracker.data.model.Survey;

public interface SurveyStatusStore extends Store<Survey> {

}
