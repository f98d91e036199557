/*
 * Fixes the swipe helper's entry type to Survey and adds no behaviour.
 */
package com.belrilin.surveytracker.adapters;

import com.belrilin.surveytracker.data.model.Survey;

public class SurveysListTouchHelper extends AbstractListTouchHelper<Survey> {
}
