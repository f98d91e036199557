/*
 * Turns a lot's stored geometry into PolygonOptions. It uses a fixed outline color and width, the
 * vertices of the geometry's first coordinate ring, and a fill color chosen from the lot's latest
 * status code.
 */
package com.belrilin.surveytracker.map.google;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;
import com.belrilin.surveytracker.data.model.Lot;
import com.belrilin.surveytracker.data.util.LotHelper;
import com.belrilin.surveytracker.util.ColorFactory;

public class PolygonFactory {

	public static PolygonOptions createPolygon(Lot lot) {

		PolygonOptions polygonOptions = new PolygonOptions()
			.geodesic(false)
			.strokeColor(ColorFactory.getLotColor())
			.strokeWidth(4);

		// Each vertex is stored with longitude first, so the indices are swapped to build the
		// LatLng.
		for (double[] vertex : lot.getGeometry().getCoordinates()[0])
			polygonOptions.add(new LatLng(vertex[1], vertex[0]));

		// Codes are compared ignoring case. A code matching none of the branches leaves the
		// PolygonOptions default fill.
		String status = LotHelper.getLatestStatus(lot);
		
		if (status.equalsIgnoreCase("FIN"))
			polygonOptions.fillColor(ColorFactory.getLotFinishedVacantColor());
		else if (status.equalsIgnoreCase("MOD"))
			polygonOptions.fillColor(ColorFactory.getLotModelColor());
		else if (status.equalsIgnoreCase("OCC"))
			polygonOptions.fillColor(ColorFactory.getLotOccupiedColor());
		else if (status.equalsIgnoreCase("UC"))
			polygonOptions.fillColor(ColorFactory.getLotUnderConstructionColor());
		else if (status.equalsIgnoreCase("UNKNOWN"))
			polygonOptions.fillColor(ColorFactory.getLotUnknownColor());
		else if (status.equalsIgnoreCase("VDL"))
			polygonOptions.fillColor(ColorFactory.getLotVacantDevelopedColor());

		return polygonOptions;
	}
}
