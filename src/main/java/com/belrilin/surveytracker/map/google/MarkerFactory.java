/*
 * Builds the MarkerOptions that MapHelper adds for subdivisions, points of interest and trips.
 * Each public method sets title, snippet and position through createMarkerOptions, then gives the
 * marker its own look. Subdivision and POI markers are draggable. The trip marker is fully
 * transparent, so only its info window is seen.
 */
package com.belrilin.surveytracker.map.google;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Location;
import com.belrilin.surveytracker.data.model.PointOfInterest;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.model.Trip;
import com.belrilin.surveytracker.data.util.ModelUtilities;
import com.belrilin.surveytracker.util.ColorFactory;
import com.belrilin.surveytracker.util.FormatUtilities;

public class MarkerFactory {

	public static MarkerOptions createMarker(Subdivision subdivision) {
		
		MarkerOptions subdivisionMarkerOptions = createMarkerOptions(subdivision.getSubdivisionName(), subdivision.getStatus(), subdivision.getLatitude(), subdivision.getLongitude());

		// The flag's first letter picks the hue: "I" gives the in-progress color, "C" the complete
		// color, and a null or other flag the not-started color.
		String colorFlag = subdivision.getStatusFlag();
		float color = ColorFactory.getHue(ColorFactory.getSubdivisionNotStartedColor());
 		
		if (colorFlag != null) {

			if (colorFlag.startsWith("I"))
				color = ColorFactory.getHue(ColorFactory.getSubdivisionInProgressColor());
			else if (colorFlag.startsWith("C"))
				color = ColorFactory.getHue(ColorFactory.getSubdivisionCompleteColor());
		}

		subdivisionMarkerOptions.icon(BitmapDescriptorFactory.defaultMarker(color)).draggable(true);
		
		return subdivisionMarkerOptions;
	}

	public static MarkerOptions createMarker(PointOfInterest pointOfInterest) {
		
		MarkerOptions pointOfInterestMarkerOptions = createMarkerOptions(pointOfInterest.getName(), pointOfInterest.getType(), pointOfInterest.getLatitude(), pointOfInterest.getLongitude());
 		
		Drawable drawable = SurveyTrackerApplication.getInstance().getResources().getDrawable(R.drawable.ic_pin_black_24dp);
		// The density is cut to an int before scaling, so a density of 2.75 gives 2 and an 80 by
		// 80 pixel icon.
		int size = 40 * (int) SurveyTrackerApplication.getInstance().getResources().getDisplayMetrics().density;
 		// Multiplying by white keeps each channel, and the POI color is then added, so black parts
 		// of the pin take the POI color.
 		drawable.setColorFilter(new LightingColorFilter(Color.WHITE, ColorFactory.getPointOfInterestColor()));
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888); 
		Canvas canvas = new Canvas(bitmap); 
		// Stretches the drawable to fill the whole bitmap before it is drawn.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);

		pointOfInterestMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap)).draggable(true);
		
		return pointOfInterestMarkerOptions;
	}

	public static MarkerOptions createMarker(Trip trip) {
		
		Location location = ModelUtilities.getLocation(trip);
		// The snippet shows the trip's start date, and the position comes from
		// ModelUtilities.getLocation.
		MarkerOptions tripMarkerOptions = createMarkerOptions(trip.getName(), FormatUtilities.formatDateOnly(trip.getStartTime()), location.getLatitude(), location.getLongitude());
		
		// Alpha 0 hides the pin itself, and the anchor places the top center of the icon on the
		// position. MapHelper opens the info window so that the trip name and date still show.
		tripMarkerOptions.anchor(0.5f, 0.0f).alpha(0.0f);
		
		return tripMarkerOptions;
	}

	private static MarkerOptions createMarkerOptions(String label, String info, double latitude, double longitude) {
		
		MarkerOptions markerOptions = new MarkerOptions();

		markerOptions.position(new LatLng(latitude, longitude));
		markerOptions.title(label);
		markerOptions.snippet(info);

		return markerOptions;
	}
}
