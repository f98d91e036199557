/*
 * Returns the polyline style for a trip path or for its survey parts inside subdivisions: blue or
 * red, 12 pixels wide and not geodesic.
 */
package com.belrilin.surveytracker.map.google;

import android.graphics.Color;

import com.google.android.gms.maps.model.PolylineOptions;

public class PolylineFactory {

	public static int TRIP = 1;
	public static int SURVEY = 2;
	
	/**
	 * Any type other than TRIP or SURVEY returns null.
	 */
	public static PolylineOptions createPolyline(int type) {

		if (type == TRIP)
			return new PolylineOptions().geodesic(false).color(Color.BLUE).width(12);
		else if (type == SURVEY)
			return new PolylineOptions().geodesic(false).color(Color.RED).width(12);
		else
			return null;
	}
}
