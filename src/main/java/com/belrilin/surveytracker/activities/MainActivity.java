package com.belrilin.surveytracker.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.MarkerMoves;
import com.belrilin.surveytracker.data.model.Note;
import com.belrilin.surveytracker.data.model.PointOfInterest;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.model.Survey;
import com.belrilin.surveytracker.data.model.Trip;
import com.belrilin.surveytracker.data.repositories.RepositoryFactory;
import com.belrilin.surveytracker.data.stores.StoreFactory;
import com.belrilin.surveytracker.data.stores.StoreHelper;
import com.belrilin.surveytracker.data.util.PointOfInterestHelper;
import com.belrilin.surveytracker.data.util.SubdivisionHelper;
import com.belrilin.surveytracker.data.util.TripHelper;
import com.belrilin.surveytracker.dialogs.CreateNotesDialog;
import com.belrilin.surveytracker.dialogs.CreatePointOfInterestDialog;
import com.belrilin.surveytracker.dialogs.EndSurveyDialog;
import com.belrilin.surveytracker.dialogs.EndTripDialog;
import com.belrilin.surveytracker.dialogs.MarkerMoveConfirmationDialog;
import com.belrilin.surveytracker.dialogs.PointsOfInterestFilterDialog;
import com.belrilin.surveytracker.dialogs.PointsOfInterestSorterDialog;
import com.belrilin.surveytracker.dialogs.SubdivisionsFilterDialog;
import com.belrilin.surveytracker.dialogs.SubdivisionsSorterDialog;
import com.belrilin.surveytracker.dialogs.SurveyRequiresSubdivisionDialog;
import com.belrilin.surveytracker.dialogs.SurveyRequiresTripDialog;
import com.belrilin.surveytracker.dialogs.TripsFilterDialog;
import com.belrilin.surveytracker.dialogs.TripsSorterDialog;
import com.belrilin.surveytracker.fragments.FragmentFactory;
import com.belrilin.surveytracker.util.AppUtilities;
import com.belrilin.surveytracker.util.FabMenuHandler;
import com.belrilin.surveytracker.util.MapsLocationTracker;
import com.belrilin.surveytracker.util.Notifications;
import com.belrilin.surveytracker.util.PermissionUtils;
import com.belrilin.surveytracker.util.PreferencesHandler;

/**
 * Main screen. It hosts the fragments picked from the drawer or the "fragment" intent extra, runs
 * the FAB and menu actions, and receives the OK and cancel callbacks of every dialog it opens.
 */
public class MainActivity extends AppCompatActivity
		implements EndTripDialog.EndTripDialogListener,
		           EndSurveyDialog.EndSurveyDialogListener,
		           CreatePointOfInterestDialog.CreatePointOfInterestDialogListener,
		           CreateNotesDialog.CreateNotesDialogListener,
		           SubdivisionsFilterDialog.SubdivisionsFilterDialogListener,
		           SubdivisionsSorterDialog.SubdivisionsSorterDialogListener,
		           PointsOfInterestFilterDialog.PointsOfInterestFilterDialogListener,
		           PointsOfInterestSorterDialog.PointsOfInterestSorterDialogListener,
		           TripsFilterDialog.TripsFilterDialogListener,
		           TripsSorterDialog.TripsSorterDialogListener,
		           MarkerMoveConfirmationDialog.MarkerMoveConfirmationDialogListener {

	/**
	 * Static, so it outlives this instance and is shared by later ones. It is used only when an
	 * intent carries no "fragment" extra.
	 */
	private static String savedFragment;


	/*
	 * Application Lifecycle
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If there is no valid login, direct the user to the login activity
		if (!(SurveyTrackerApplication.getInstance().getLogin() != null && SurveyTrackerApplication.getInstance().getLogin().isValid())) {
			ActivityFactory.startLoginActivity(this);
			finish();
			return;
		}

		// If the login is valid then populate crash analytics with some basic details
		Crashlytics.setUserIdentifier(SurveyTrackerApplication.getInstance().getLogin().getNameid());
		Crashlytics.setUserName(SurveyTrackerApplication.getInstance().getLogin().getName());

		// Check the device location services
		AppUtilities.checkLocationServices(this);

		// Check the power saver settings
		AppUtilities.checkPowerSaver(this);

		// The FAB, toolbar and drawer lookups below need this layout inflated first.
		setContentView(R.layout.activity_main);

		Toolbar toolbar = this.findViewById(R.id.toolbar);
		this.setSupportActionBar(toolbar);

		// Reset the FAB menu
		FabMenuHandler.reset(this);

		// The drawer is optional and the code checks for it. When it is present, nav_view and its
		// first header are expected too, because they are used without null checks.
		DrawerLayout drawerLayout = this.findViewById(R.id.drawer_layout);
		if (drawerLayout != null) {
			// Wire up the drawer layout to the toolbar
			ActionBarDrawerToggle drawerToggle =
					new ActionBarDrawerToggle(this,
					                          drawerLayout,
					                          toolbar,
					                          R.string.navigation_drawer_open,
					                          R.string.navigation_drawer_close);
			drawerLayout.addDrawerListener(drawerToggle);
			// Called after the listener is added, so the toggle icon starts in step with the
			// drawer's current state.
			drawerToggle.syncState();

			// Initialize the nav view
			NavigationView navigationView = this.findViewById(R.id.nav_view);

			// Configure navigation panel with useful information
			View nav_header_view = navigationView.getHeaderView(0);
			TextView userName = nav_header_view.findViewById(R.id.user_name);
			userName.setText(SurveyTrackerApplication.getInstance().getLogin().getName());
		}

		// Start the desired fragment
		this.startFragment(this.getIntent().getStringExtra("fragment"));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A reused instance gets the new intent here. getIntent() still returns the first one, so
		// the extra is read from the argument.
		super.onNewIntent(intent);

		// Start the desired fragment
		this.startFragment(intent.getStringExtra("fragment"));
	}


	/*
	 * Navigation Panel Handlers
	 */

	private boolean closeDrawer() {
		// Returns true only if the drawer was open and a close was requested. The nav handlers
		// ignore the result.
		DrawerLayout drawerLayout = this.findViewById(R.id.drawer_layout);
		if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
			drawerLayout.closeDrawer(Gravity.START);
			return true;
		}
		return false;
	}

	public void onClickNavHome(MenuItem menuItem) {
		// Start the desired fragment
		this.startFragment("home");

		// Make sure that the drawer closes on an element click
		this.closeDrawer();
	}

	public void onClickNavMap(MenuItem menuItem) {
		// Start the desired fragment
		this.startFragment("map");

		// Make sure that the drawer closes on an element click
		this.closeDrawer();
	}

	public void onClickNavSubdivisions(MenuItem menuItem) {
		// Start the desired fragment
		this.startFragment("subdivisions");

		// Make sure that the drawer closes on an element click
		this.closeDrawer();
	}

	public void onClickNavPointsOfInterest(MenuItem menuItem) {
		// Start the desired fragment
		this.startFragment("pois");

		// Make sure that the drawer closes on an element click
		this.closeDrawer();
	}

	public void onClickNavTrips(MenuItem menuItem) {
		// Start the desired fragment
		this.startFragment("trips");

		// Make sure that the drawer closes on an element click
		this.closeDrawer();
	}

	/**
	 * Logout is refused while a trip is active. Otherwise the login is cleared and the activity
	 * recreated, so onCreate finds no valid login and opens the login screen.
	 */
	public void onClickNavLogout(MenuItem menuItem) {
		// Must stop any active trip before blowing out the session
		if (SurveyTrackerApplication.getInstance().getTripHandler().isActive()) {
			Toast.makeText(this, R.string.logout_during_trip_unavailable, Toast.LENGTH_SHORT).show();

		} else {
			// Null out the signed in user
			SurveyTrackerApplication.getInstance().setLogin(null);

			// Make sure that the drawer closes on an element click
			this.closeDrawer();

			// Recreate the current activity which should return to signed out mode
			this.recreate();
		}
	}


	/*
	 * Fragment Management
	 */

	private void startFragment(String fragment) {
		// Fall back to the last started fragment
		if (fragment == null) {
			// Fallback order is the intent extra, then the last fragment started, then "home".
			// Names match case-insensitively.
			fragment = savedFragment;
		}

		// Default to the home fragment
		if (fragment == null) {
			fragment = "home";
		}

		// Focus on the requested fragment
		if (fragment != null) {
			if (fragment.equalsIgnoreCase("home")) {
				FragmentFactory.startHomeFragment(this);

			} else if (fragment.equalsIgnoreCase("map")) {
				FragmentFactory.startMapFragmentWithTargetLocation(this);

			} else if (fragment.equalsIgnoreCase("pois")) {
				FragmentFactory.startPointsOfInterestFragment(this);

			} else if (fragment.equalsIgnoreCase("subdivisions")) {
				FragmentFactory.startSubdivisionsFragment(this);

			} else if (fragment.equalsIgnoreCase("trips")) {
				FragmentFactory.startTripsFragment(this);
			}
		}

		// Saved even when the name matched no branch. A later start with no extra then reuses that
		// name and starts nothing.
		savedFragment = fragment;
	}


	/*
	 * Fab Menu Handlers
	 */

	public void onClickFabMain(View view) {
		// Shows or hides the FAB sub-actions. FabMenuHandler.reset in onCreate sets their initial
		// state.
		FabMenuHandler.toggle(this);
	}

	public void onClickCreateNoteAction(View view) {
		this.createNote();
	}

	public void onClickStartTrip(View view) {
		this.startTrip();
	}

	public void onClickPauseAction(View view) {
		this.pauseTrip();
	}

	public void onClickStopRecordingAction(View view) {
		this.endTrip();
	}

	public void onClickStartSurveyAction(View view) {
		this.startSurvey();
	}

	public void onClickStopSurveyAction(View view) {
		this.endSurvey();
	}

	public void onClickCreatePointOfInterestAction(View view) {
		this.createPointOfInterest();
	}

	public void onClickDrivingDirectionsAction(View view) {
		this.getDrivingDirections();
	}


	/*
	 * Action Menu Handlers
	 */

	public void onClickStartTrip(MenuItem menuItem) {
		this.startTrip();
	}

	public void onClickPauseTrip(MenuItem menuItem) {
		this.pauseTrip();
	}

	public void onClickEndTrip(MenuItem menuItem) {
		this.endTrip();
	}

	public void onClickStartSurvey(MenuItem menuItem) {
		this.startSurvey();
	}

	public void onClickStopSurvey(MenuItem menuItem) {
		this.endSurvey();
	}

	public void onClickMoveMarkerHere(MenuItem menuItem) {
		this.moveMarkerHere();
	}

	public void onClickCreatePOI(MenuItem menuItem) {
		this.createPointOfInterest();
	}

	public void onClickCreateNote(MenuItem menuItem) {
		this.createNote();
	}

	public void onClickAbout(MenuItem menuItem) {
		ActivityFactory.startAboutActivity(this);
	}

	public void onClickViewLog(MenuItem menuItem) {
		ActivityFactory.startLogViewActivity(this);
	}

	public void onClickClearStores(MenuItem menuItem) {
		// Clearing stores and repositories does nothing outside a debug session.
		if (AppUtilities.isDebugSession()) AppUtilities.clearAllStores();
	}

	public void onClickClearRepositories(MenuItem menuItem) {
		if (AppUtilities.isDebugSession()) AppUtilities.clearAllRepositories();
	}

	public void onClickRevokeAgreement(MenuItem menuItem) {
		PreferencesHandler preferencesHandler = new PreferencesHandler();
		preferencesHandler.revokeAgreement(SurveyTrackerApplication.getInstance().getLogin());
	}


	/*
	 * Context Menu Handlers
	 */

	public void onClickDrivingDirections(MenuItem menuItem) {
		this.getDrivingDirections();
	}


	/*
	 * Fab Menu and Action Menu Common Logic Management
	 */

	private void getDrivingDirections() {
		// The trip notification is posted before leaving for the directions screen, so a trip in
		// progress stays reachable from it.
		Notifications.postTripNotification();
		ActivityFactory.startDrivingDirectionsActivity(this, SurveyTrackerApplication.getInstance().getMapObjectHandler().getActiveMapObject());
	}

	/**
	 * Tracking starts only with location permission. The log entry is written before tracking
	 * starts.
	 */
	private void startTrip() {
		// Cannot start a new trip if location permission has been denied
		if (PermissionUtils.isLocationPermissionGranted(this)) {
			// Inject a starting trip marker in the log
			StoreFactory.createLogStore().put("Trip started (or resumed) by user action");

			// Resume the trip
			SurveyTrackerApplication.getInstance().getTripHandler().startTracking(this);

		} else {
			Toast.makeText(this, R.string.device_locations_unavailable, Toast.LENGTH_LONG).show();
		}
	}

	private void pauseTrip() {
		// Inject a trip paused marker in the log
		StoreFactory.createLogStore().put("Trip paused by user action");

		// Pause the trip
		SurveyTrackerApplication.getInstance().getTripHandler().pauseTracking();
	}

	private void endTrip() {
		// Launch the end trip dialog
		EndTripDialog dialog = new EndTripDialog();
		dialog.setTrip(SurveyTrackerApplication.getInstance().getTripHandler().getTripInProgress());
		dialog.addEndTripDialogListener(this);
		dialog.show(this);
	}

	/**
	 * The trip comes from the dialog, which was given the trip in progress. The log entry and
	 * stopTracking both happen before the trip screen opens.
	 */
	@Override
	public void onEndTripDialogOkClick(EndTripDialog dialog) {
		// Get the trip from the dialog
		Trip trip = dialog.getTrip();

		// Inject a trip ended marker in the log
		StoreFactory.createLogStore().put("Trip ended by user action: " + trip.getName());

		// End the trip
		SurveyTrackerApplication.getInstance().getTripHandler().stopTracking();

		// Launch the trip activity
		ActivityFactory.startTripActivity(this, trip);
	}

	/**
	 * A survey needs a trip in progress and an active map object that is a Subdivision. isInstance
	 * is false for null, so having no active object shows the subdivision dialog.
	 */
	private void startSurvey() {
		// If there is no active trip:
		
		// Warn the user they need to start a trip
		if (SurveyTrackerApplication.getInstance().getTripHandler().getTripInProgress() == null) {
			new SurveyRequiresTripDialog().show(this);
			return;
		}

		// If the active map object is not a subdivision:
		
		// Warn the user they need to select a survey subdivision
		if (!Subdivision.class.isInstance(SurveyTrackerApplication.getInstance().getMapObjectHandler().getActiveMapObject())) {
			new SurveyRequiresSubdivisionDialog().show(this);
			return;
		}

		// The trip in progress and active map object are not null
		SurveyTrackerApplication.getInstance().getTripHandler().startSurvey();
	}

	private void endSurvey() {
		// Launch the end survey dialog
		EndSurveyDialog dialog = new EndSurveyDialog();
		dialog.setSurvey(SurveyTrackerApplication.getInstance().getTripHandler().getSurveyInProgress());
		dialog.addEndSurveyDialogListener(this);
		dialog.show(this);
	}

	@Override
	public void onEndSurveyDialogCompleteClick(EndSurveyDialog dialog) {
		// Both end-survey choices set the survey status before stopSurvey. They differ only in the
		// status and the log text.
		Survey survey = dialog.getSurvey();

		// Inject a survey completed marker in the log
		StoreFactory.createLogStore().put("Survey marked complete by user action: " + survey.getSubdivisionId());

		// Update the survey status
		survey.setStatusComplete();

		// End the survey
		SurveyTrackerApplication.getInstance().getTripHandler().stopSurvey();
	}

	@Override
	public void onEndSurveyDialogInProgressClick(EndSurveyDialog dialog) {
		Survey survey = dialog.getSurvey();

		// Inject a survey in progress marker in the log
		StoreFactory.createLogStore().put("Survey marked in progress by user action: " + survey.getSubdivisionId());

		// Update the survey status
		survey.setStatusInProgress();

		// End the survey
		SurveyTrackerApplication.getInstance().getTripHandler().stopSurvey();
	}

	/**
	 * Only a subdivision marker can be moved. A point of interest gets a refusal message. Any
	 * other active object, including null, is ignored without feedback.
	 */
	private void moveMarkerHere() {
		// Cases:
		//   Do not allow a point of interest to be moved
		//   If the current location service is active allow the user to move the subdivision
		
		Object mapObject = SurveyTrackerApplication.getInstance().getMapObjectHandler().getActiveMapObject();
		if (Subdivision.class.isInstance(mapObject)) {
			// Allow moving the subdivision marker
			Location currentLocation = MapsLocationTracker.getInstance().getCurrentLocation();
			if (currentLocation != null) {
				// Nothing is persisted here. The moves are saved and uploaded only when the
				// dialog's OK is pressed.
				MarkerMoves markerMoves = SubdivisionHelper.buildMarkerMoves((Subdivision) mapObject, currentLocation);

				// Launch the marker move confirmation dialog
				MarkerMoveConfirmationDialog dialog = new MarkerMoveConfirmationDialog();
				dialog.setMarkerMoves(markerMoves);
				dialog.addMarkerMoveConfirmationDialogListener(this);
				dialog.show(this);

			} else {
				Toast.makeText(this, R.string.current_location_unavailable, Toast.LENGTH_SHORT).show();
			}

		} else if (PointOfInterest.class.isInstance(mapObject)) {
			// Do not move the point of interest marker
			Toast.makeText(this, R.string.move_poi_not_allowed, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onMarkerMoveConfirmationDialogOkClick(MarkerMoveConfirmationDialog dialog) {
		// Get the marker moves from the dialog
		MarkerMoves markerMoves = dialog.getMarkerMoves();

		// Save the marker moves to the database
		SurveyTrackerApplication.getInstance().getRepositorySupplier().getMarkerMovesRepository().save(markerMoves);

		// Upload the marker moves to the store
		StoreHelper.uploadMarkerMoves(markerMoves);
	}

	@Override
	public void onMarkerMoveConfirmationDialogCancelClick(MarkerMoveConfirmationDialog dialog) {
		// Nothing to do
	}

	private void createPointOfInterest() {
		// Cases:
		//   If the current location service is active allow the user to create a new point of interest
		
		Location currentLocation = MapsLocationTracker.getInstance().getCurrentLocation();
		if (currentLocation != null) {
			// Create a new point of interest
			PointOfInterest pointOfInterest = RepositoryFactory.createPointOfInterest();
			pointOfInterest.setLatitude(currentLocation.getLatitude());
			pointOfInterest.setLongitude(currentLocation.getLongitude());

			// Launch the create point of interest dialog
			CreatePointOfInterestDialog dialog = new CreatePointOfInterestDialog();
			dialog.setPointOfInterest(pointOfInterest);
			dialog.addCreatePointOfInterestDialogListener(this);
			dialog.show(this);

		} else {
			Toast.makeText(this, R.string.current_location_unavailable, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onCreatePointOfInterestDialogOkClick(CreatePointOfInterestDialog dialog) {
		// Get the newly created point of interest from the dialog
		PointOfInterest pointOfInterest = dialog.getPointOfInterest();

		// Save the point of interest to the database
		SurveyTrackerApplication.getInstance().getRepositorySupplier().getPointOfInterestRepository().save(pointOfInterest);

		// Launch the point of interest activity
		ActivityFactory.startPointOfInterestActivity(this, pointOfInterest);
	}

	/**
	 * Without a survey in progress nothing happens and no message is shown. A note is tied to the
	 * survey's subdivision.
	 */
	private void createNote() {
		// Cases:
		//   If a survey is active allow the user to create a new note
		
		Survey survey = SurveyTrackerApplication.getInstance().getTripHandler().getSurveyInProgress();
		if (survey != null) {
			// Get the current subdivision
			Subdivision subdivision = SurveyTrackerApplication.getInstance().getRepositorySupplier().getSubdivisionRepository().findOne(survey.getSubdivisionId());

			// Create a new note
			Note note = RepositoryFactory.createNote(subdivision.getId());

			// Launch the create notes dialog
			CreateNotesDialog dialog = new CreateNotesDialog();
			dialog.setNote(note);
			dialog.addCreateNotesDialogListener(this);
			dialog.show(this);
		}
	}

	@Override
	public void onCreateNotesDialogOkClick(CreateNotesDialog dialog) {
		// Get the newly created note from the dialog
		Note note = dialog.getNote();

		// Save the note to the database
		SurveyTrackerApplication.getInstance().getRepositorySupplier().getNoteRepository().save(note);

		// Launch the note activity
		ActivityFactory.startNoteActivity(this, note);
	}


	/*
	 * Android Permissions Management
	 */

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (requestCode == PermissionUtils.CAMERA_PERMISSION_REQUEST_CODE) {
			// The result arrays are not read. The current grant state is checked again instead.
			// Any other code is ignored.
			if (PermissionUtils.isCameraPermissionGranted(this)) {
				// The permission request was granted by the user.
				Toast.makeText(this, R.string.permission_granted, Toast.LENGTH_SHORT).show();
			} else {
				// The permission request was rejected by the user.
				Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
			}
		}
		else if (requestCode == PermissionUtils.LOCATION_PERMISSION_REQUEST_CODE) {
			if (PermissionUtils.isLocationPermissionGranted(this)) {
				// The permission request was granted by the user.
				Toast.makeText(this, R.string.permission_granted, Toast.LENGTH_SHORT).show();
			} else {
				// The permission request was rejected by the user.
				Toast.makeText(this, R.string.permission_denied, Toast.LENGTH_SHORT).show();
			}
		}
	}


	/*
	 * Subdivisions Management
	 */

	public void onClickSubdivisionFilter(MenuItem menuItem) {
		// Launch the subdivision filter dialog
		SubdivisionsFilterDialog dialog = new SubdivisionsFilterDialog();
		// Opened with the current filter. On OK the new filter is stored in the static helper and
		// the activity is recreated, so the shown fragment rebuilds its list with it. The sorter
		// and the other filter dialogs work the same way.
		dialog.setFilter(SubdivisionHelper.getFilter());
		dialog.addSubdivisionFilterDialogListener(this);
		dialog.show(this);
	}

	@Override
	public void onSubdivisionFilterDialogOkClick(SubdivisionsFilterDialog dialog) {
		// Set the new subdivision filter
		SubdivisionHelper.setFilter(dialog.getFilter());

		// Recreate the current activity so it picks up the new filter
		this.recreate();
	}

	public void onClickSubdivisionSorter(MenuItem menuItem) {
		// Launch the subdivision sorter dialog
		SubdivisionsSorterDialog dialog = new SubdivisionsSorterDialog();
		dialog.setSorter(SubdivisionHelper.getSorter());
		dialog.addSubdivisionSorterDialogListener(this);
		dialog.show(this);
	}

	@Override
	public void onSubdivisionSorterDialogOkClick(SubdivisionsSorterDialog dialog) {
		// Set the new subdivision sorter
		SubdivisionHelper.setSorter(dialog.getSorter());

		// Recreate the current activity so it picks up the new sorter
		this.recreate();
	}


	/*
	 * Points of Interest Management
	 */

	public void onClickPointOfInterestFilter(MenuItem menuItem) {
		// Launch the point of interest filter dialog
		PointsOfInterestFilterDialog dialog = new PointsOfInterestFilterDialog();
		dialog.setFilter(PointOfInterestHelper.getFilter());
		dialog.addPointsOfInterestFilterDialogListener(this);
		dialog.show(this);
	}

	@Override
	public void onPointsOfInterestFilterDialogOkClick(PointsOfInterestFilterDialog dialog) {
		// Set the new points of interest filter
		PointOfInterestHelper.setFilter(dialog.getFilter());

		// Recreate the current activity so it picks up the new filter
		this.recreate();
	}

	public void onClickPointsOfInterestSorter(MenuItem menuItem) {
		// Launch the point of interest sorter dialog
		PointsOfInterestSorterDialog dialog = new PointsOfInterestSorterDialog();
		dialog.setSorter(PointOfInterestHelper.getSorter());
		dialog.addPointsOfInterestSorterDialogListener(this);
		dialog.show(this);
	}

	@Override
	public void onPointsOfInterestSorterDialogOkClick(PointsOfInterestSorterDialog dialog) {
		// Set the new point of interest sorter
		PointOfInterestHelper.setSorter(dialog.getSorter());

		// Recreate the current activity so it picks up the new sorter
		this.recreate();
	}


	/*
	 * Trips Management
	 */

	public void onClickTripsFilter(MenuItem menuItem) {
		// Launch the trip filter dialog
		TripsFilterDialog dialog = new TripsFilterDialog();
		dialog.setFilter(TripHelper.getFilter());
		dialog.addTripsFilterDialogListener(this);
		dialog.show(this);
	}

	@Override
	public void onTripsFilterDialogOkClick(TripsFilterDialog dialog) {
		// Set the new trip filter
		TripHelper.setFilter(dialog.getFilter());

		// Recreate the current activity so it picks up the new filter
		this.recreate();
	}

	public void onClickTripsSorter(MenuItem menuItem) {
		// Launch the trip sorter dialog
		TripsSorterDialog dialog = new TripsSorterDialog();
		dialog.setSorter(TripHelper.getSorter());
		dialog.addTripsSorterDialogListener(this);
		dialog.show(this);
	}

	@Override
	public void onTripsSorterDialogOkClick(TripsSorterDialog dialog) {
		// Set the new trip sorter
		TripHelper.setSorter(dialog.getSorter());

		// Recreate the current activity so it picks up the new trip sorter
		this.recreate();
	}

}
