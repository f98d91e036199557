/*
 * Fixes the swipe helper's entry type to PointOfInterest and adds no behaviour.
 */
package com.belrilin.surveytracker.adapters;

import com.belrilin.surveytracker.data.model.PointOfInterest;

public class PointsOfInterestListTouchHelper extends AbstractListTouchHelper<PointOfInterest> {
}
