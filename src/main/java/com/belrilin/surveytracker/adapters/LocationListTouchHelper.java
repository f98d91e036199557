/*
 * Fixes the swipe helper's entry type to Location and adds no behaviour.
 */
package com.belrilin.surveytracker.adapters;

import com.belrilin.surveytracker.data.model.Location;

public class LocationListTouchHelper extends AbstractListTouchHelper<Location> {
}
