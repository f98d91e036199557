/*
 * Fixes the swipe helper's entry type to Trip and adds no behaviour.
 */
package com.belrilin.surveytracker.adapters;

import com.belrilin.surveytracker.data.model.Trip;

public class TripsListTouchHelper extends AbstractListTouchHelper<Trip> {
}
