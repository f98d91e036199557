/*
 * Hosts a Google map in a child SupportMapFragment and keeps it in step with app state: the trip
 * and survey recording, stored survey data and marker moves, the active map object and the device
 * heading. All drawing goes through MapHelper objects built on demand around mMap. Map taps,
 * drags, info-window and shape clicks either select an object, open an activity, or open a dialog
 * whose OK callback saves to a repository, uploads through StoreHelper and redraws. Listeners are
 * registered in onResume and removed in onPause, so updates arrive only while the fragment is
 * resumed. Camera state lives in static fields, so onStop saves it and a later onStart or
 * onMapReady of any instance reapplies it.
 */
package com.belrilin.surveytracker.map.google;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.activities.ActivityFactory;
import com.belrilin.surveytracker.data.model.Location;
import com.belrilin.surveytracker.data.model.Lot;
import com.belrilin.surveytracker.data.model.LotSurvey;
import com.belrilin.surveytracker.data.model.MarkerMoves;
import com.belrilin.surveytracker.data.model.PointOfInterest;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.model.Trip;
import com.belrilin.surveytracker.data.repositories.Repository;
import com.belrilin.surveytracker.data.repositories.RepositoryFactory;
import com.belrilin.surveytracker.data.stores.StoreHelper;
import com.belrilin.surveytracker.data.util.LotHelper;
import com.belrilin.surveytracker.data.util.ModelUtilities;
import com.belrilin.surveytracker.data.util.SubdivisionHelper;
import com.belrilin.surveytracker.dialogs.CreatePointOfInterestDialog;
import com.belrilin.surveytracker.dialogs.LotStatusDialog;
import com.belrilin.surveytracker.dialogs.MarkerMoveConfirmationDialog;
import com.belrilin.surveytracker.util.FabMenuHandler;
import com.belrilin.surveytracker.util.MapObjectHandler;
import com.belrilin.surveytracker.util.MapsLocationTracker;
import com.belrilin.surveytracker.util.OrientationTracker;
import com.belrilin.surveytracker.util.PermissionUtils;
import com.belrilin.surveytracker.util.TripHandler;

import java.util.Date;

/**
 * For a map to work in a Fragment, it needs be inside of a SupportMapFragment which is then added to the Fragment
 */
public class MapFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback,
        OnMapReadyCallback,
        MapsLocationTracker.LocationChangeListener,
        OrientationTracker.OrientationChangeListener,

        GoogleMap.OnMapClickListener,
        GoogleMap.OnMapLongClickListener,
        GoogleMap.OnMarkerClickListener,
        GoogleMap.OnPolygonClickListener,
        GoogleMap.OnPolylineClickListener,
        GoogleMap.OnMarkerDragListener,
        GoogleMap.OnInfoWindowClickListener,

        TripHandler.TripRecordingStateChangeListener,
        MapObjectHandler.ActiveMapObjectChanged,
        CreatePointOfInterestDialog.CreatePointOfInterestDialogListener,
        MarkerMoveConfirmationDialog.MarkerMoveConfirmationDialogListener,
        Repository.ChangeListener,
        SearchView.OnQueryTextListener,
        LotStatusDialog.LotStatusDialogListener {

    private GoogleMap mMap;            // Null until the map is ready.
    /**
     * Kept from onCreateOptionsMenu so setMenu can rebuild it later; while it is null, setMenu
     * does nothing.
     */
    private Menu menu;
    /**
     * Latest search text, handed to MapHelper on every full redraw; null until the search box
     * first changes.
     */
    private String query;
    /**
     * One-shot camera target; repositionMap consumes it only once the map exists, so a value set
     * before onMapReady is still applied there.
     */
    private Location initialLocation;

    /**
     * Static, so it outlives this instance and is shared by every MapFragment; onStop stores it
     * only when zoomed in past 5.
     */
    private static CameraPosition cameraPosition;
    /**
     * Set in onStop only while a trip is recording; when true, onStart recentres on the tracker's
     * current location instead of only restoring the saved camera.
     */
    static boolean recenterNextMap;
    /**
     * The green heading line now on the map, kept so the next orientation update can remove it
     * before drawing a new one.
     */
    private Polyline headingLine;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay.
     */
    public MapFragment() {
    }

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    /**
     * Takes the location of the active map object; call before the map is positioned (onStart or
     * onMapReady), since repositionMap clears it after use.
     */
    public void setInitialLocation() {
        this.initialLocation = ModelUtilities.getLocation(SurveyTrackerApplication.getInstance().getMapObjectHandler().getActiveMapObject());
    }

    /**
     * The map loads asynchronously, so mMap stays null until onMapReady; every map call elsewhere
     * checks for that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        // Without this, onCreateOptionsMenu is never called and setMenu would have no menu to
        // rebuild.
        setHasOptionsMenu(true);

        SupportMapFragment mapFragment = new SupportMapFragment();
        // The child fragment fills the map_content container of the inflated layout.
        getChildFragmentManager().beginTransaction().replace(R.id.map_content, mapFragment).commit();
        mapFragment.setRetainInstance(true);
        mapFragment.getMapAsync(this);

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Stored before inflating; setMenu then clears this basic menu and inflates the set
        // matching the current trip state.
        this.menu = menu;
        inflater.inflate(R.menu.map_basic_options, menu);
        setMenu();
    }

    @Override
    public void onStart() {
        super.onStart();

        // On a restart the map already exists, so the saved camera is reapplied here; on a first
        // start mMap is null and onMapReady does it instead.
        if (mMap != null && cameraPosition != null) {
            mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }

        // Copies the tracker's fix into an app Location so repositionMap centres on it; if there
        // is no fix, initialLocation keeps any value given by setInitialLocation.
        if (recenterNextMap) {
            android.location.Location lastLocationDrawn = MapsLocationTracker.getInstance().getCurrentLocation();
            if (lastLocationDrawn != null) {
                initialLocation = new Location();
                initialLocation.setLatitude(lastLocationDrawn.getLatitude());
                initialLocation.setLongitude(lastLocationDrawn.getLongitude());
            }
        }
        repositionMap();

        redrawMap();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The app bar is collapsed whenever the map is shown so the map gets more screen.
        AppBarLayout appBarLayout = getActivity().findViewById(R.id.main_appbar);
        appBarLayout.setExpanded(false);

        // On the first resume the map is usually not ready yet; onMapReady enables the my-location
        // layer then.
        if (mMap != null && PermissionUtils.isLocationPermissionGranted(getActivity())) {
            mMap.setMyLocationEnabled(true);
        }

        // Each registration here has a matching removal in onPause; adding one without the other
        // would leave this fragment receiving updates after it is paused.
        MapsLocationTracker.getInstance().addLocationChangedListener(this);
        SurveyTrackerApplication.getInstance().getTripHandler().addTripRecordingStateChangeListener(this);
        SurveyTrackerApplication.getInstance().getMapObjectHandler().addActiveMapObjectChangeListener(this);
        SurveyTrackerApplication.getInstance().getRepositorySupplier().getSurveyRepository().addChangeListener(this);
        SurveyTrackerApplication.getInstance().getRepositorySupplier().getMarkerMovesRepository().addChangeListener(this);
        // The tracker is connected before tracking starts, using the application context so the
        // activity is not held.
        OrientationTracker.getInstance().connect(getActivity().getApplicationContext());
        OrientationTracker.getInstance().addOrientationChangedListener(this);
        OrientationTracker.getInstance().startTracking();
    }

    @Override
    public void onPause() {
        super.onPause();
        MapsLocationTracker.getInstance().removeLocationChangedListener(this);
        SurveyTrackerApplication.getInstance().getTripHandler().removeTripRecordingStateChangeListener(this);
        SurveyTrackerApplication.getInstance().getMapObjectHandler().removeActiveMapObjectChangeListener(this);
        SurveyTrackerApplication.getInstance().getRepositorySupplier().getSurveyRepository().removeChangeListener(this);
        SurveyTrackerApplication.getInstance().getRepositorySupplier().getMarkerMovesRepository().removeChangeListener(this);
        OrientationTracker.getInstance().removeOrientationChangedListener(this);
        OrientationTracker.getInstance().stopTracking();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMap != null) {
            // Only a camera zoomed in past 5 is kept, so the initial zoom-2 view set in onMapReady
            // never overwrites a real position.
            if (mMap.getCameraPosition().zoom > 5.0f) { // Filters out the default zoomed-out view of the US
                cameraPosition = mMap.getCameraPosition();
            }
            // Recording state decides follow mode: if the camera was within 1000 m of the user at
            // stop, the next start recentres on the user.
            if (SurveyTrackerApplication.getInstance().getTripHandler().isRecording()) {
                recenterNextMap = isMapCloseToCurrentLocation();
            }

        }
    }

    /**
     * Starts at a wide default view (zoom 2), then the saved camera, initialLocation and full
     * redraw replace it when available.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(39.0, -97.0), 2));
        mMap.setOnMapClickListener(this);
        mMap.setOnMapLongClickListener(this);
        mMap.setOnMarkerClickListener(this);
        mMap.setOnInfoWindowClickListener(this);
        mMap.setOnMarkerDragListener(this);
        mMap.setOnPolylineClickListener(this);
        mMap.setOnPolygonClickListener(this);

        if (getActivity() != null) {
            // Enable MyLocation Layer of Google Map
            PermissionUtils.requestLocationPermission(getActivity());
            // The request may still be pending, so the my-location layer is enabled here only if
            // permission is already granted; onResume retries on later resumes.
            if (PermissionUtils.isLocationPermissionGranted(getActivity())) {
                mMap.setMyLocationEnabled(true);
            }

            if (cameraPosition != null) {
                mMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }
        repositionMap();

        redrawMap();
    }

    /**
     * Location updates only matter while a trip is recording: the trip line is extended, and the
     * camera follows only if it is still within 1000 m of the new fix, so panning away stops
     * auto-follow until the user comes back into range.
     */
    @Override
    public void mapsLocationChanged(android.location.Location location) {
        if (mMap != null) {
            if (SurveyTrackerApplication.getInstance().getTripHandler().isRecording()) {
                drawTripFromLastLocationDrawn();
                if (isMapCloseToLocation(location)) {
                    repositionMap(location);
                }
            }
        }
    }

    @Override
    public void onMapClick(LatLng position) {
        SurveyTrackerApplication.getInstance().getMapObjectHandler().setActiveMapObject(null);
        this.redrawMap();
    }

    @Override
    public void onMapLongClick(LatLng position) {
        PointOfInterest pointOfInterest = RepositoryFactory.createPointOfInterest();
        pointOfInterest.setLatitude(position.latitude);
        pointOfInterest.setLongitude(position.longitude);
        CreatePointOfInterestDialog dialog = new CreatePointOfInterestDialog();
        dialog.setPointOfInterest(pointOfInterest);
        dialog.addCreatePointOfInterestDialogListener(this);
        dialog.show(getActivity());
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Object mapObject = marker.getTag();
        SurveyTrackerApplication.getInstance().getMapObjectHandler().setActiveMapObject(mapObject);
        return false;
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        // Don't store any drag information
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        // Don't store any drag information
    }

    @Override
    public void onMarkerDragEnd(Marker destinationMarkerObj) {
        Object mapObject = destinationMarkerObj.getTag();
        if (mapObject instanceof Subdivision) {
            MarkerMoves markerMoves = SubdivisionHelper.buildMarkerMoves((Subdivision) mapObject, destinationMarkerObj.getPosition());
            MarkerMoveConfirmationDialog dialog = new MarkerMoveConfirmationDialog();
            dialog.setMarkerMoves(markerMoves);
            dialog.addMarkerMoveConfirmationDialogListener(this);
            dialog.show(getActivity());
        } else if (mapObject instanceof PointOfInterest) {
            Toast.makeText(getActivity(), "Not allowed to move points of interest", Toast.LENGTH_LONG).show();
            redrawMap();
        }
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        Object mapObject = marker.getTag();
        if (mapObject instanceof Subdivision) {
            Subdivision subdivision = (Subdivision)mapObject;
            ActivityFactory.startSubdivisionActivity(getActivity(), subdivision);
        } else if (mapObject instanceof PointOfInterest) {
            PointOfInterest pointOfInterest = (PointOfInterest)mapObject;
            ActivityFactory.startPointOfInterestActivity(getActivity(), pointOfInterest);
        } else if (mapObject instanceof Trip) {
            Trip trip = (Trip)mapObject;
            ActivityFactory.startTripActivity(getActivity(), trip);
        }
    }

    @Override
    public void onPolylineClick(Polyline polyline) {
        String id = MapHelper.getMapObject(polyline);
        Trip trip = SurveyTrackerApplication.getInstance().getRepositorySupplier().getTripRepository().findOne(id);
        if (trip != null) {
            SurveyTrackerApplication.getInstance().getMapObjectHandler().setActiveMapObject(trip);
        }
    }

    @Override
    public void onPolygonClick(Polygon polygon) {
        String id = MapHelper.getMapObject(polygon);
        Lot lot = SurveyTrackerApplication.getInstance().getRepositorySupplier().getLotRepository().findOne(Long.parseLong(id));
        if (lot != null) {
            LotStatusDialog dialog = new LotStatusDialog();
            // The lot's survey name is preset to its latest status so the dialog opens showing the
            // current value.
            lot.setSurveyname(LotHelper.getLatestStatus(lot));
            dialog.setLot(lot);
            dialog.addLotStatusDialogListener(this);
            dialog.show(getActivity());
        }
    }

    @Override
    public void onCreatePointOfInterestDialogOkClick(CreatePointOfInterestDialog dialog) {
        PointOfInterest pointOfInterest = dialog.getPointOfInterest();
        SurveyTrackerApplication.getInstance().getRepositorySupplier().getPointOfInterestRepository().save(pointOfInterest);
        ActivityFactory.startPointOfInterestActivity(getActivity(), pointOfInterest);
    }

    @Override
    public void onMarkerMoveConfirmationDialogOkClick(MarkerMoveConfirmationDialog dialog) {
        MarkerMoves markerMoves = dialog.getMarkerMoves();
        SurveyTrackerApplication.getInstance().getRepositorySupplier().getMarkerMovesRepository().save(markerMoves);
        StoreHelper.uploadMarkerMoves(markerMoves);
        redrawMap();
    }

    @Override
    public void onMarkerMoveConfirmationDialogCancelClick(MarkerMoveConfirmationDialog dialog) {
        redrawMap();
    }

    @Override
    public void onLotStatusDialogOkClick(LotStatusDialog dialog) {
        Lot lot = dialog.getLot();
        LotSurvey lotSurvey = SurveyTrackerApplication.getInstance().getRepositorySupplier().getLotSurveyRepository().findOne(lot.getId());
        if (lotSurvey == null) {
            lotSurvey = RepositoryFactory.createLotSurvey(lot);
        }
        lotSurvey.setSurveyname(lot.getSurveyname());
        lotSurvey.setDate(new Date());
        SurveyTrackerApplication.getInstance().getRepositorySupplier().getLotSurveyRepository().save(lotSurvey);
        StoreHelper.uploadLotStatus(lotSurvey);
        redrawLot(lot);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Don't care when submitted
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        this.query = query;
        redrawMap();
        return true;
    }

    /**
     * A fresh MapHelper is built on each call, so no drawing state is held here; mMap is passed as
     * is and is still null before onMapReady.
     */
    private void redrawMap() {
        new MapHelper(mMap)
            .setQuery(query)
            .redrawMap();
    }

    private void redrawLot(Lot lot) {
        new MapHelper(mMap)
            .drawLot(lot);
    }

    private void drawTripFromLastLocationDrawn() {
        new MapHelper(mMap)
            .drawTripFromLastLocationDrawn();
    }

    private void repositionMap() {
        // If the map is not ready, initialLocation is kept so onMapReady can use it.
        if (mMap != null) {
            new MapHelper(mMap)
                .repositionMap(cameraPosition, initialLocation);
            initialLocation = null; // Being used only once
        }
    }

    private void repositionMapAtCurrentLocation() {
        repositionMap(MapsLocationTracker.getInstance().getCurrentLocation());
    }

    /**
     * Moves only the camera centre, keeping the current zoom, tilt and bearing; a null fix leaves
     * the camera where it is.
     */
    private void repositionMap(android.location.Location location) {
        if (mMap != null && location != null) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }
    }

    private boolean isMapCloseToCurrentLocation() {
        return isMapCloseToLocation(MapsLocationTracker.getInstance().getCurrentLocation());
    }

    /**
     * Compares the fix with the camera centre: a fix 800 m away returns true, one 1500 m away
     * returns false. With no map or no fix the result is false, which turns follow mode off. The
     * provider name on the temporary Location is unused.
     */
    private boolean isMapCloseToLocation(android.location.Location currentLocation) {
        if (mMap != null && currentLocation != null) {
            android.location.Location latestMapLocation = new android.location.Location("dummy");
            latestMapLocation.setLatitude(mMap.getCameraPosition().target.latitude);
            latestMapLocation.setLongitude(mMap.getCameraPosition().target.longitude);

            // Close means within 1000 meters of the map center
            return currentLocation.distanceTo(latestMapLocation) < 1000.0f;
        }
        return false;
    }

    @Override
    public void onTripRecordingStarted() {
        Toast.makeText(getActivity(), "Trip and location tracking started", Toast.LENGTH_SHORT).show();
        repositionMapAtCurrentLocation();
        setMenu();
        redrawMap();
    }

    @Override
    public void onTripRecordingPaused() {
        Toast.makeText(getActivity(), "Trip and location tracking paused", Toast.LENGTH_SHORT).show();
        setMenu();
        redrawMap();
    }

    @Override
    public void onTripRecordingStopped() {
        Toast.makeText(getActivity(), "Trip and location tracking ended", Toast.LENGTH_SHORT).show();
        setMenu();
        redrawMap();
    }

    @Override
    public void onSurveyStarted() {
        Toast.makeText(getActivity(), "Survey started", Toast.LENGTH_SHORT).show();
        setMenu();
        redrawMap();
    }

    @Override
    public void onSurveyStopped() {
        Toast.makeText(getActivity(), "Survey ended", Toast.LENGTH_SHORT).show();
        setMenu();
        redrawMap();
    }

    @Override
    public void onRepositoryChange() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                redrawMap();
            }
        });
    }

    @Override
    public void onActiveMapObjectChanged(Object activeMapObject) {
        setMenu();
    }

    private void setMenu() {
        // The menu and FAB are rebuilt from scratch on each call. The old SearchView loses its
        // listener before the clear and the new one gets it at the end, so only the current search
        // box drives the query.
        if (getActivity() == null || menu == null) {
            return;
        }

        // Every menu variant must contain action_search, since findItem returning null here or
        // below would throw.
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        if (searchView != null) {
            searchView.setOnQueryTextListener(null);
        }
        menu.clear();

        Object activeMapObject = SurveyTrackerApplication.getInstance().getMapObjectHandler().getActiveMapObject();

        // The trip state is checked in order: stopped, paused, surveying, and otherwise recording.
        // For example, while recording with a subdivision selected, the surveyable options are
        // used instead of the plain recording ones.
        if (SurveyTrackerApplication.getInstance().getTripHandler().isStopped()) {
            getActivity().getMenuInflater().inflate(R.menu.map_basic_options, menu);
            FabMenuHandler.replace(getActivity(), R.id.fabMapBasicMenu);
        } else if (SurveyTrackerApplication.getInstance().getTripHandler().isPaused()) {
            getActivity().getMenuInflater().inflate(R.menu.map_paused_options, menu);
            FabMenuHandler.replace(getActivity(), R.id.fabMapPausedMenu);
        } else if (SurveyTrackerApplication.getInstance().getTripHandler().isSurveyInProgress()) {
            getActivity().getMenuInflater().inflate(R.menu.map_surveying_options, menu);
            FabMenuHandler.replace(getActivity(), R.id.fabMapSurveyingMenu);
        } else if (activeMapObject instanceof Subdivision) {
            getActivity().getMenuInflater().inflate(R.menu.map_surveyable_options, menu);
            FabMenuHandler.replace(getActivity(), R.id.fabMapSurveyableMenu);
        } else {
            getActivity().getMenuInflater().inflate(R.menu.map_recording_options, menu);
            FabMenuHandler.replace(getActivity(), R.id.fabMapRecordingMenu);
        }

        // Any selected object adds driving-direction actions, and a subdivision also adds its own
        // options on top of the state menu.
        if (activeMapObject != null) {
            if (activeMapObject instanceof Subdivision) {
                getActivity().getMenuInflater().inflate(R.menu.map_subdivision_options, menu);
            }
            getActivity().getMenuInflater().inflate(R.menu.map_driving_directions_options, menu);
            FabMenuHandler.add(getActivity(), R.id.fabMapDrivingDirectionsMenu);
        }

        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        if (searchView != null) {
            searchView.setOnQueryTextListener(this);
        }
    }


    @Override
    public void orientationChanged(float azimuth, float pitch, float roll) {
        if (mMap != null) {
            if (headingLine != null) {
                headingLine.remove();
            }
            // The line is shown only while the device is held near flat; otherwise the removed
            // line's reference is dropped so it is not removed twice.
            if (Math.abs(pitch) < 0.4) {
                android.location.Location currentLocation = MapsLocationTracker.getInstance().getCurrentLocation();
                if (currentLocation != null) {
                    double lineLength = 0.001; // in degrees
                    double longitudeEndPoint = currentLocation.getLongitude() + lineLength * Math.sin(azimuth);
                    double latitudeEndPoint = currentLocation.getLatitude() + lineLength * Math.cos(azimuth);
                    PolylineOptions headingLineOption = new PolylineOptions()
                            .geodesic(false)
                            .color(Color.GREEN)
                            .width(8f);
                    headingLineOption.add(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()));
                    headingLineOption.add(new LatLng(latitudeEndPoint, longitudeEndPoint));
                    headingLine = mMap.addPolyline(headingLineOption);
                }
            } else {
                headingLine = null;
            }
        }
    }
}
