/*
 * Draws survey data on a Google map and keeps lookup tables from each drawn shape back to the id
 * of the model it shows. Each draw method starts an AsyncTask that reads models from the
 * application's repositories in doInBackground. Then, on the UI thread in onPostExecute, it
 * removes the shapes of its kind drawn earlier, adds new ones and records them in a static table.
 * Because the tables, the trip marker and the trip progress are static, every MapHelper instance
 * shares them. The getMapObject overloads use the same tables to turn a clicked shape back into
 * its model id.
 */
package com.belrilin.surveytracker.map.google;

import android.os.AsyncTask;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Location;
import com.belrilin.surveytracker.data.model.Lot;
import com.belrilin.surveytracker.data.model.MarkerMoves;
import com.belrilin.surveytracker.data.model.PointOfInterest;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.model.Survey;
import com.belrilin.surveytracker.data.model.Trip;
import com.belrilin.surveytracker.data.sources.LotSource;
import com.belrilin.surveytracker.data.sources.SourceFactory;
import com.belrilin.surveytracker.data.util.PointOfInterestHelper;
import com.belrilin.surveytracker.data.util.SubdivisionHelper;
import com.belrilin.surveytracker.util.AppUtilities;
import com.belrilin.surveytracker.util.BiMap;
import com.belrilin.surveytracker.util.MapsLocationTracker;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MapHelper {
	
	/**
	 * Table from each subdivision marker to its subdivision id. SubdivisionsTask clears it and
	 * rebuilds it in full on every run.
	 */
	private static Map<Marker, String> subdivisionMarkerMap = new HashMap<>();
	private static Map<Marker, String> poiMarkerMap = new HashMap<>();
	/**
	 * A BiMap, so drawLot can also look up the polygon from a lot id and replace that polygon.
	 */
	private static BiMap<Polygon, String> lotPolygonMap = new BiMap<>();
	/**
	 * Table from each trip or survey polyline to its trip id. Only a full trip draw clears it;
	 * incremental draws only add to it.
	 */
	private static Map<Polyline, String> tripPolylineMap = new HashMap<>();
	
	/**
	 * Set only by drawTripFromLastLocationDrawn and cleared at the end of any TripTask's
	 * onPostExecute. While it is set, further incremental draws are skipped.
	 */
	private static boolean tripTaskBusy = false;
	/**
	 * Index of the last trip location drawn so far; an incremental draw starts from this index.
	 */
	private static int lastTripLocDrawn = 0;
	/**
	 * The marker of the active trip, removed before the next one is added, so each draw leaves one.
	 */
	private static Marker tripMarker;

	private GoogleMap mMap;
	/**
	 * Text filter read in the subdivision and POI onPostExecute. Null or empty shows every model
	 * that passes the helper filters.
	 */
	private String query;
	
	public MapHelper(GoogleMap mMap) {
		this.mMap = mMap;
	}

	public MapHelper setQuery(String query) {
		this.query = query;
		return this;
	}
	
	public static String getMapObject(Polygon key) {
		return lotPolygonMap.get(key);
	}

	public static String getMapObject(Polyline key) {
		return tripPolylineMap.get(key);
	}

	/**
	 * Subdivision markers are checked first, then POI markers. A marker in neither table, such as
	 * the trip marker, gives null.
	 */
	public static String getMapObject(Marker key) {
		String mapObjectKey = subdivisionMarkerMap.get(key);
		if (mapObjectKey == null)
			mapObjectKey = poiMarkerMap.get(key);
		
		return mapObjectKey;
	}
	
	/**
	 * Each of the four tasks clears and redraws only its own kind of shape, so none depends on
	 * another having finished.
	 */
	public MapHelper redrawMap() {
		
		if (mMap != null) {
			drawTripFromStart();
			drawSubdivisions();
			drawPOIs();
			drawLots();
		}
		
		return this;
	}

	public MapHelper drawSubdivisions() {
		
		if (mMap != null) {
			SubdivisionsTask task = new SubdivisionsTask();
			task.execute();
		}
		
		return this;
	}

	public MapHelper drawPOIs() {
		
		if (mMap != null) {
			PointsOfInterestTask task = new PointsOfInterestTask();
			task.execute();
		}
		
		return this;
	}

	public MapHelper drawLots() {
		
		if (mMap != null) {
			LotsTask task = new LotsTask();
			task.execute();
		}
		
		return this;
	}

	/**
	 * Called from LotsTask.onPostExecute on the UI thread. Unlike the other draw methods it does
	 * not check the map for null. Replacing by lot id keeps at most one polygon per lot.
	 */
	public void drawLot(Lot lot) {
		
		PolygonOptions polygonOptions = PolygonFactory.createPolygon(lot);
	
		// Remove any existing polygon for the same lot
		Polygon existing = lotPolygonMap.getKey(String.valueOf(lot.getId()));
		if (existing != null) {
			existing.remove();
			lotPolygonMap.remove(existing);
		}
		
		Polygon polygon = mMap.addPolygon(polygonOptions);
		polygon.setClickable(true);
		
		// The stored value is the lot id as text, and getMapObject(Polygon) returns it when the
		// polygon is clicked.
		lotPolygonMap.put(polygon, String.valueOf(lot.getId()));
	}
	
	public void drawTripFromStart() {
	
		if (mMap != null) {
			TripTask task = new TripTask(true);
			task.execute();
		}
	}

	/**
	 * While one incremental draw is pending, calls made as new locations arrive are dropped rather
	 * than queued.
	 */
	public void drawTripFromLastLocationDrawn() {
		
		if (mMap != null && !tripTaskBusy) {
			tripTaskBusy = true;
			TripTask task = new TripTask(false);
			task.execute();
		}
	}

	public void repositionMap(CameraPosition cameraPosition, Location centerLocation) {
		
		if (mMap == null) {
		
			return;
		}

		RepositionTask task = new RepositionTask(cameraPosition, centerLocation);
		task.execute();
	}

	private class SubdivisionsTask extends AsyncTask<Void, Void, List<Subdivision>> {

		// Runs the task synchronously on the calling thread
		public void runInForeground() {
			// Calls onPostExecute directly, so it adds markers on the calling thread and must be
			// run on the UI thread.
			onPostExecute(doInBackground());
		}

		@Override
		protected List<Subdivision> doInBackground(Void... params) {

			List<Subdivision> subdivisions = SurveyTrackerApplication.getInstance().getRepositorySupplier().getSubdivisionRepository().findAll();
			List<MarkerMoves> markerMoves = SurveyTrackerApplication.getInstance().getRepositorySupplier().getMarkerMovesRepository().findAll();
			List<Survey> surveys = SurveyTrackerApplication.getInstance().getRepositorySupplier().getSurveyRepository().findAll();

			for (Subdivision subdivision : subdivisions) {
				
				for (MarkerMoves move : markerMoves) {
					
					// Every matching move overwrites the position with the last location of that
					// move, so when several moves match, the last one in the list wins. Each
					// matching move needs at least one location.
					if (subdivision.getId() == move.getSubdivisionId()) {
						
						Location latest = move.getLocations().get(move.getLocations().size() - 1);
						subdivision.setLatitude(latest.getLatitude());
						subdivision.setLongitude(latest.getLongitude());
					}
				}
				
				for (Survey survey : surveys) {

					// Likewise the last matching survey sets the status flag, which MarkerFactory
					// turns into the marker color.
					if (subdivision.getId() == survey.getSubdivisionId()) {
						
						subdivision.setStatusFlag(survey.getStatus());
					}
				}
			}
			
			return subdivisions;
		}

		@Override
		protected void onPostExecute(List<Subdivision> subdivisions) {

			// Old markers are removed from the map before the table is cleared; otherwise they
			// would stay visible with no lookup entry.
			for (Iterator<Marker> iter = subdivisionMarkerMap.keySet().iterator(); iter.hasNext();) {

				Marker currentMarker = iter.next();
				currentMarker.remove();
			}

			subdivisionMarkerMap.clear();

			for (Subdivision subdivision : subdivisions) {
				
				// The query test comes first and the helper filter second; a subdivision must pass
				// both to get a marker.
				if (query != null && !query.isEmpty()) {
					if (!subdivision.contains(query))
						continue;
				}
				
				if (SubdivisionHelper.getFilter().include(subdivision)) {
					
					MarkerOptions subdivisionMarkerOptions = MarkerFactory.createMarker(subdivision);
					Marker subdivisionMarker = mMap.addMarker(subdivisionMarkerOptions);
					subdivisionMarker.setTag(subdivision);
					subdivisionMarkerMap.put(subdivisionMarker, String.valueOf(subdivision.getId()));
					
					// Reopens the info window of the active subdivision so that a redraw does not
					// close it.
					if (subdivision.equals(SurveyTrackerApplication.getInstance().getMapObjectHandler().getActiveMapObject()))
						subdivisionMarker.showInfoWindow();
				}
			}
		}
	}

	private class PointsOfInterestTask extends AsyncTask<Void, Void, List<PointOfInterest>> {

		@Override
		protected List<PointOfInterest> doInBackground(Void... params) {

			return SurveyTrackerApplication.getInstance().getRepositorySupplier().getPointOfInterestRepository().findAll();
		}

		@Override
		protected void onPostExecute(List<PointOfInterest> pointsOfInterest) {

			// Same rebuild as for subdivisions: remove every old POI marker, clear the table, then
			// add markers for the POIs that pass both filters.
			for (Iterator<Marker> iter = poiMarkerMap.keySet().iterator(); iter.hasNext();) {

				Marker currentMarker = iter.next();
				currentMarker.remove();
			}

			poiMarkerMap.clear();

			for (PointOfInterest currentPointOfInterest : pointsOfInterest) {

				if (query != null && !query.isEmpty()) {
					if (!currentPointOfInterest.contains(query))
						continue;
				}

				if (PointOfInterestHelper.getFilter().include(currentPointOfInterest)) {
	
					MarkerOptions pointOfInterestMarkerOptions = MarkerFactory.createMarker(currentPointOfInterest);
					Marker pointOfInterestMarker = mMap.addMarker(pointOfInterestMarkerOptions);
					pointOfInterestMarker.setTag(currentPointOfInterest);
					poiMarkerMap.put(pointOfInterestMarker, String.valueOf(currentPointOfInterest.getId()));
					
					if (currentPointOfInterest.equals(SurveyTrackerApplication.getInstance().getMapObjectHandler().getActiveMapObject()))
						pointOfInterestMarker.showInfoWindow();
				}
			}
		}
	}

	private class LotsTask extends AsyncTask<Void, Void, List<Lot>> {

		@Override
		protected List<Lot> doInBackground(Void... params) {

			List<Lot> lots = null;
			
			// Lots are loaded only while a subdivision is the active object. Any other active
			// object leaves lots null, and onPostExecute then just removes all lot polygons.
			Object mapObject = SurveyTrackerApplication.getInstance().getMapObjectHandler().getActiveMapObject();
			
			if (Subdivision.class.isInstance(mapObject)) {
			
				Subdivision subdivision = (Subdivision) mapObject;
				
				if (subdivision.isLotsAvailable()) {
				
					lots = SurveyTrackerApplication.getInstance().getRepositorySupplier().getLotRepository().findAllBySubdivisionId(subdivision.getId());
	
					// When nothing is stored locally, lots are fetched through a LotSource built
					// with the current login. A non-empty result is saved. An empty result marks
					// the subdivision as having no lots and saves it, so later draws skip the
					// fetch.
					if (lots == null || lots.isEmpty()) {
						
						LotSource source = SourceFactory.createLotSource(SurveyTrackerApplication.getInstance().getLogin(), subdivision.getId());
						source.fetch();
						lots = source.getAll();
						
						if (!lots.isEmpty()) {
							
							SurveyTrackerApplication.getInstance().getRepositorySupplier().getLotRepository().save(lots);
						} else {
							
							subdivision.setLotsAvailable(false);
							SurveyTrackerApplication.getInstance().getRepositorySupplier().getSubdivisionRepository().save(subdivision);
						}
					}
				}
			}

			return lots;
		}

		@Override
		protected void onPostExecute(List<Lot> lots) {

			// Removes every old lot polygon before redrawing; drawLot then re-adds one polygon per
			// lot.
			for (Iterator<Polygon> iter = lotPolygonMap.keySet().iterator(); iter.hasNext();) {

				Polygon currentPolygon = iter.next();
				currentPolygon.remove();
			}

			lotPolygonMap.clear();

			if (lots != null && !lots.isEmpty()) {

				for (Lot lot : lots) {
	
					drawLot(lot);
				}
			}
		}
	}

	private class TripTask extends AsyncTask<Void, Void, List<Location>> {

		private Trip trip;
		private int start;
		
		/**
		 * A full draw starts at index 0. An incremental draw starts at lastTripLocDrawn, with
		 * values below 0 clamped to 0.
		 */
		public TripTask(boolean drawTripFull) {
			if (drawTripFull)
				start = 0;
			else {
				start = lastTripLocDrawn;
				if (start <= 0)
					start = 0;
			}
		}

		// Runs the task synchronously on the calling thread
		protected void doInForeground() {
			onPostExecute(doInBackground());
		}
		
		@Override
		protected List<Location> doInBackground(Void... params) {

			// The trip in progress takes priority, and an active Trip object is used otherwise.
			// With neither, locations stay null and nothing is drawn.
			trip = SurveyTrackerApplication.getInstance().getTripHandler().getTripInProgress();
			
			if (trip == null) {
				
				Object mapObject = SurveyTrackerApplication.getInstance().getMapObjectHandler().getActiveMapObject();
				
				if (Trip.class.isInstance(mapObject))
					trip = (Trip) mapObject;
			}
				
			List<Location> locations = null;
			
			if (trip != null) {
				
				locations = SurveyTrackerApplication.getInstance().getRepositorySupplier().getLocationRepository().findAllByTripId(trip.getId());
			}

			return locations;
		}

		@Override
		protected void onPostExecute(List<Location> locations) {

			// Only a full draw, where start is 0, removes the old trip lines; an incremental draw
			// adds to those already shown.
			if (start == 0) {
			
				for (Iterator<Polyline> iter = tripPolylineMap.keySet().iterator(); iter.hasNext();) {
	
					Polyline currentPolyline = iter.next();
					currentPolyline.remove();
				}
	
				tripPolylineMap.clear();
			}
			
			if (locations != null && !locations.isEmpty()) {

				// With 10 locations this becomes 9, so the next incremental draw starts at index 9
				// and its first line begins where this one ended.
				lastTripLocDrawn = locations.size() - 1;
				
				String tripId = locations.get(0).getTripId();
								
				PolylineOptions options = PolylineFactory.createPolyline(PolylineFactory.TRIP);
				
				// The value -1 makes the first location open a new line. Consecutive locations
				// with the same segment id form one blue line, and a change of id flushes that
				// line and starts another. For example, segment ids 1,1,2 give a two-point line
				// and then a one-point line.
				long currentSegment = -1;
				
				for (int i = start; i < locations.size(); ++i) {
					
					Location location = locations.get(i);
					LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
					
					if (location.getSegmentId() == currentSegment)
						options.add(latLng);
					else {
						
						if (!options.getPoints().isEmpty()) {
							
							Polyline polyline = mMap.addPolyline(options);
							polyline.setClickable(true);
							tripPolylineMap.put(polyline, String.valueOf(tripId));
							// The same options object is reused for the next line after its points
							// are cleared.
							options.getPoints().clear();
						}
						
						currentSegment = location.getSegmentId();
						options.add(latLng);
					}
				}
				
				// Flushes the last open segment, which the loop never reaches a segment change
				// for.
				if (!options.getPoints().isEmpty()) {
					
					final Polyline polyline = mMap.addPolyline(options);
					polyline.setClickable(true);
					tripPolylineMap.put(polyline, String.valueOf(tripId));
				}

				// A second pass draws red lines for runs of locations with a non-zero subdivision
				// id, and a location with id 0 ends a run. For example, ids 0,5,5,0,7 give a
				// two-point line and a one-point line.
				options = PolylineFactory.createPolyline(PolylineFactory.SURVEY);
				for (int i = start; i < locations.size(); ++i) {
					
					Location location = locations.get(i);
					
					if (location.getSubdivisionId() != 0) {
						LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
						options.add(latLng);
					} else if (!options.getPoints().isEmpty()) {
						
						final Polyline polyline = mMap.addPolyline(options);
						polyline.setClickable(true);
						tripPolylineMap.put(polyline, String.valueOf(tripId));
						options.getPoints().clear();
					}
				}

				if (!options.getPoints().isEmpty()) {
					
					final Polyline polyline = mMap.addPolyline(options);
					polyline.setClickable(true);
					tripPolylineMap.put(polyline, String.valueOf(tripId));
				}

				// Here trip is non-null, since locations are loaded only for a trip. The single
				// trip marker is replaced only when the trip is the active map object.
				if (trip.equals(SurveyTrackerApplication.getInstance().getMapObjectHandler().getActiveMapObject())) {
				
					if (tripMarker != null) tripMarker.remove();
					MarkerOptions tripMarkerOptions = MarkerFactory.createMarker(trip);
					tripMarker = mMap.addMarker(tripMarkerOptions);
					tripMarker.setTag(trip);
					tripMarker.showInfoWindow();
				}
			}
			
			// Cleared whether or not anything was drawn, so that later incremental draws can run.
			tripTaskBusy = false;
		}
	}

	private class RepositionTask extends AsyncTask<Void, Void, CameraUpdate> {

		private CameraPosition cameraPosition;
		private Location targetLocation;
		
		public RepositionTask(CameraPosition cameraPosition, Location targetLocation) {
			super();
			this.cameraPosition = cameraPosition;
			this.targetLocation = targetLocation;
		}

		// Runs the task synchronously on the calling thread
		protected void doInForeground() {
			onPostExecute(doInBackground());
		}

		@Override
		protected CameraUpdate doInBackground(Void... params) {

			// Chooses the target in this order. A given camera position keeps its zoom, and its
			// target is replaced by the center location when one is given. Otherwise the center
			// location alone is used at zoom 15. Otherwise all subdivisions are framed, or the
			// single subdivision is shown at zoom 10. Otherwise the device location is used at
			// zoom 10. Null leaves the camera where it is.
			CameraUpdate position = null;
			
			if (cameraPosition != null) {
				
				float zoom = cameraPosition.zoom;
				LatLng target = cameraPosition.target;
				
				if (targetLocation != null)
					target = new LatLng(targetLocation.getLatitude(), targetLocation.getLongitude());
				
				position = CameraUpdateFactory.newLatLngZoom(target, zoom);
			} else if (targetLocation != null) {
				
		        position = CameraUpdateFactory.newLatLngZoom(new LatLng(targetLocation.getLatitude(), targetLocation.getLongitude()), 15);
			} else {
				
				List<Subdivision> subdivisions = SurveyTrackerApplication.getInstance().getRepositorySupplier().getSubdivisionRepository().findAll();
				
				// Subdivisions frame the view only when no trip is active. With no subdivisions,
				// or during a trip, the device location is used instead.
				if (!subdivisions.isEmpty() && !SurveyTrackerApplication.getInstance().getTripHandler().isActive()) {
					
					if (subdivisions.size() > 1) {
						
						LatLngBounds.Builder builder = new LatLngBounds.Builder();
						
						for (Subdivision subdivision : subdivisions) {
							
							// In debug sessions one subdivision, matched by name, is left out of
							// the bounds.
							if (AppUtilities.isDebugSession() && subdivision.getSubdivisionName().equals("Edgeview"))
								continue;
							
							Location latestLocation = SubdivisionHelper.getLatestMarkerLocation(subdivision);
							
							builder.include(new LatLng(latestLocation.getLatitude(), latestLocation.getLongitude()));
						}
					
						LatLngBounds bounds = builder.build();

						// The 60 is the padding in pixels kept between the bounds and the map
						// edges.
						position = CameraUpdateFactory.newLatLngBounds(bounds, 60);
					} else if (subdivisions.size() == 1) {
						
						Subdivision subdivision = subdivisions.get(0);
						Location latestLocation = SubdivisionHelper.getLatestMarkerLocation(subdivision);
						
						position = CameraUpdateFactory.newLatLngZoom(new LatLng(latestLocation.getLatitude(), latestLocation.getLongitude()), 10);
					}
				} else {
					
					android.location.Location currentLocation = MapsLocationTracker.getInstance().getCurrentLocation();
					
					if (currentLocation != null)
						position = CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), 10);
				}
			}

			return position;
		}

		@Override
		protected void onPostExecute(CameraUpdate position) {

			// The camera animates over 1600 ms with no completion callback.
			if (position != null)
				mMap.animateCamera(position, 1600, null);
		}
	}
}
