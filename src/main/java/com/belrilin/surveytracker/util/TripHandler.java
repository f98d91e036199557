/*
 * Keeps the trip, and optionally the survey, currently being recorded, and turns location fixes
 * into saved and uploaded trip data while the MapsLocationTracker singleton does the actual
 * tracking. A trip begins only after the create-trip dialog's OK callback, and addLocation ignores
 * fixes until then. Each fix is stamped with the trip id, the current segment and the active
 * survey's subdivision, then added to the distance and duration totals. Pausing bumps the segment
 * so the gap is not counted. State changes are reported to the registered listeners, and
 * stopTracking ends any survey before closing the trip.
 */
package com.belrilin.surveytracker.util;

import android.support.v7.app.AppCompatActivity;

import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Location;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.model.Survey;
import com.belrilin.surveytracker.data.model.Trip;
import com.belrilin.surveytracker.data.repositories.RepositoryFactory;
import com.belrilin.surveytracker.data.stores.StoreFactory;
import com.belrilin.surveytracker.data.stores.StoreHelper;
import com.belrilin.surveytracker.data.util.TripHelper;
import com.belrilin.surveytracker.dialogs.CreateTripDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TripHandler implements CreateTripDialog.CreateTripDialogListener {

    /**
     * Null whenever no trip is being recorded; addLocation and startSurvey do nothing while it is
     * null.
     */
    private Trip tripInProgress;

    /**
     * Stamped onto every recorded location; it is set to 1 for a new trip and incremented on each
     * pause, so fixes before and after a pause never count as one continuous stretch.
     */
    private long segment = 0;

    /**
     * Tracked apart from surveyInProgress: resumeTrip and startSurvey set it, and stopSurvey
     * always clears it, even when no survey was running.
     */
    private boolean isSurveyInProgress;

    /**
     * When non-null, new locations take its subdivision id and their distance and time are also
     * added to it.
     */
    private Survey surveyInProgress;

    /**
     * Listeners are called in order of registration, and adding the same one twice makes it be
     * called twice; a callback must not add or remove listeners, because the list is iterated
     * directly.
     */
    private List<TripRecordingStateChangeListener> tripRecordingStateChangeListeners = new ArrayList<>();

    public TripHandler() {
        // The trip reminder starts at once; it is cancelled when a trip is created and restarted
        // when one stops.
        Notifications.startTripNotificationTimer();
    }

    public void addTripRecordingStateChangeListener(TripRecordingStateChangeListener listener) {
        tripRecordingStateChangeListeners.add(listener);
    }

    public void removeTripRecordingStateChangeListener(TripRecordingStateChangeListener listener) {
        tripRecordingStateChangeListeners.remove(listener);
    }

    public void fireTripRecordingStartedEvent() {
        for(TripRecordingStateChangeListener listener : tripRecordingStateChangeListeners) {
            listener.onTripRecordingStarted();
        }
    }

    public void fireTripRecordingPausedEvent() {
        for(TripRecordingStateChangeListener listener : tripRecordingStateChangeListeners) {
            listener.onTripRecordingPaused();
        }
    }

    public void fireTripRecordingStoppedEvent() {
        for(TripRecordingStateChangeListener listener : tripRecordingStateChangeListeners) {
            listener.onTripRecordingStopped();
        }
    }

    private void fireSurveyStartedEvent() {
        for(TripRecordingStateChangeListener listener : tripRecordingStateChangeListeners) {
            listener.onSurveyStarted();
        }
    }

    private void fireSurveyStoppedEvent() {
        for(TripRecordingStateChangeListener listener : tripRecordingStateChangeListeners) {
            listener.onSurveyStopped();
        }
    }

    /**
     * Called with the id of a trip that was in progress earlier. A trip that cannot be found or
     * has no locations is left alone; any failure while loading or restoring is logged and
     * swallowed, so a bad record cannot stop start-up.
     */
    public void resumeTrip(String tripId, boolean isPaused) {
        try {
            Trip trip = SurveyTrackerApplication.getInstance().getRepositorySupplier().getTripRepository().findOne(tripId);

            if(trip != null) {
                Location lastLocation = TripHelper.getLastLocation(trip);

                if(lastLocation != null) {
                    // Resume when paused or when the last fix is less than ten minutes old; otherwise finalize it
                    if(isPaused || (lastLocation.getTime() > (new Date().getTime() - 600000))) {
                        tripInProgress = trip;
                        // Restoring the last fix's segment lets the next fix continue that stretch
                        // and add to the distance.
                        segment = lastLocation.getSegmentId();
                        isSurveyInProgress = false;

                        long subdivisionId = lastLocation.getSubdivisionId();

                        // A subdivision id of 0 is what addLocation writes when no survey is
                        // active; otherwise the survey is looked up by subdivision id, as
                        // startSurvey does.
                        if(subdivisionId != 0) {
                            surveyInProgress = SurveyTrackerApplication.getInstance().getRepositorySupplier().getSurveyRepository().findOne(subdivisionId);

                            if(surveyInProgress != null) {
                                isSurveyInProgress = true;
                            }
                        }

                        // The increment mirrors pauseTracking, so the first fix after the user
                        // resumes starts a new segment; no listener events are fired here.
                        if(isPaused) {
                            MapsLocationTracker.getInstance().pauseTracking();
                            segment++;
                        } else {
                            MapsLocationTracker.getInstance().startTracking();
                        }

                        StoreFactory.createLogStore().put("Resuming interupted trip: " + trip.getName());
                    } else {
                        SurveyTrackerApplication.getInstance().getRepositorySupplier().getTripRepository().save(trip);
                        StoreHelper.uploadTripFinalized(trip);
                        StoreFactory.createLogStore().put("Salvaged incomplete interupted trip: " + trip.getName());
                    }
                }
            }
        } catch(Throwable throwable) {
            StoreFactory.createLogStore().put("Ignoring corrupted interupted trip: " + tripId);
            throwable.printStackTrace();
        }
    }

    /**
     * If the tracker is already active, which covers a paused trip, tracking restarts on the
     * existing trip and the segment was already bumped by the pause; otherwise a new trip has to
     * be created first.
     */
    public void startTracking(AppCompatActivity activity) {
        if(MapsLocationTracker.getInstance().isTracking()) {
            MapsLocationTracker.getInstance().startTracking();
            fireTripRecordingStartedEvent();
        } else {
            createTripAndStartTracking(activity);
        }
    }

    /**
     * Nothing here changes the handler's state; the new trip becomes current only when
     * onCreateTripDialogOkClick runs.
     */
    private void createTripAndStartTracking(AppCompatActivity activity) {
        Trip trip = RepositoryFactory.createTrip();
        CreateTripDialog dialog = new CreateTripDialog();
        dialog.setTrip(trip);
        dialog.addCreateTripDialogListener(this);
        dialog.show(activity);
    }

    @Override
    public void onCreateTripDialogOkClick(CreateTripDialog dialog) {
        tripInProgress = dialog.getTrip();
        segment = 1;
        // The trip is saved before its first upload and before tracking starts, so the fixes that
        // follow already have a stored trip to refer to.
        SurveyTrackerApplication.getInstance().getRepositorySupplier().getTripRepository().save(tripInProgress);
        StoreHelper.uploadTrip(tripInProgress);
        MapsLocationTracker.getInstance().startTracking();
        fireTripRecordingStartedEvent();
        Notifications.cancelTripNotification();
        Notifications.startSurveyNotificationTimer();
    }

    public void pauseTracking() {
        MapsLocationTracker.getInstance().pauseTracking();
        fireTripRecordingPausedEvent();
        segment++;
    }

    /**
     * stopSurvey runs first because it reads tripInProgress and records a closing location into
     * it, which needs the trip still set. The tracker is stopped and the notifications are reset
     * even when no trip was in progress.
     */
    public void stopTracking() {
        stopSurvey();
        MapsLocationTracker.getInstance().stopTracking();

        if(tripInProgress != null) {
            SurveyTrackerApplication.getInstance().getRepositorySupplier().getTripRepository().save(tripInProgress);
            StoreHelper.uploadTripFinalized(tripInProgress);
            fireTripRecordingStoppedEvent();
            tripInProgress = null;
        }

        Notifications.startTripNotificationTimer();
        Notifications.cancelSurveyNotification();
    }

    public Trip getTripInProgress() {
        return tripInProgress;
    }

    /**
     * Only latitude, longitude and time are copied; the trip, segment and subdivision are filled
     * in by the other overload.
     */
    public void addLocation(android.location.Location javaLocation) {
        if(tripInProgress != null) {
            Location location = new Location();
            location.setLatitude(javaLocation.getLatitude());
            location.setLongitude(javaLocation.getLongitude());
            location.setTime(javaLocation.getTime());
            addLocation(location);
        }
    }

    public void addLocation(Location location) {
        if(tripInProgress != null) {

            location.setTripId(tripInProgress.getId());
            location.setSegmentId(segment);

            if(surveyInProgress != null) {
                location.setSubdivisionId(surveyInProgress.getSubdivisionId());
            } else {
                location.setSubdivisionId(0);
            }

            tripInProgress.setEndTime(new Date(location.getTime()));
            tripInProgress.setCount(tripInProgress.getCount() + 1);

            // The previous fix is looked up before this location is saved at the end of the
            // method.
            Location previousLocation = TripHelper.getLastLocation(tripInProgress);

            if(previousLocation != null) {
                // Distance and duration only accumulate within the same segment
                if(previousLocation.getSegmentId() == location.getSegmentId()) {

                    // The Android Location class needs a provider name, but only the coordinates
                    // matter here; distanceTo gives the distance in metres.
                    android.location.Location newLocation = new android.location.Location("dummy");
                    newLocation.setLatitude(location.getLatitude());
                    newLocation.setLongitude(location.getLongitude());

                    android.location.Location prevLocation = new android.location.Location("dummy");
                    prevLocation.setLatitude(previousLocation.getLatitude());
                    prevLocation.setLongitude(previousLocation.getLongitude());

                    // For example, two fixes 15 m and 10 s apart in the same segment add 15 to the
                    // distance and 10000 ms to the duration.
                    float distance = prevLocation.distanceTo(newLocation);
                    long time = location.getTime() - previousLocation.getTime();

                    tripInProgress.setDistance(tripInProgress.getDistance() + distance);
                    tripInProgress.setDuration(tripInProgress.getDuration() + time);

                    // distance and duration count only this survey, while the totals were seeded
                    // from the subdivision's earlier survey in startSurvey, so they build up
                    // across surveys.
                    if(surveyInProgress != null) {
                        surveyInProgress.setDistance(surveyInProgress.getDistance() + distance);
                        surveyInProgress.setDuration(surveyInProgress.getDuration() + time);
                        surveyInProgress.setTotalDistance(surveyInProgress.getTotalDistance() + distance);
                        surveyInProgress.setTotalDuration(surveyInProgress.getTotalDuration() + time);
                    }
                }
            }

            // Every accepted fix saves both the trip and the location locally and then uploads
            // both.
            SurveyTrackerApplication.getInstance().getRepositorySupplier().getTripRepository().save(tripInProgress);
            SurveyTrackerApplication.getInstance().getRepositorySupplier().getLocationRepository().save(location);
            StoreHelper.uploadTripUpdated(tripInProgress);
            StoreHelper.uploadLocation(location);
        }
    }

    public boolean isActive() {
        return MapsLocationTracker.getInstance().isTracking();
    }

    /**
     * Recording means the tracker is active and not paused; isActive and isStopped are exact
     * opposites, and both are true of a paused trip in the active sense.
     */
    public boolean isRecording() {
        return MapsLocationTracker.getInstance().isTracking() && !MapsLocationTracker.getInstance().isPaused();
    }

    public boolean isStopped() {
        return !MapsLocationTracker.getInstance().isTracking();
    }

    public boolean isPaused() {
        return MapsLocationTracker.getInstance().isPaused();
    }

    public void startSurvey() {
        // Nothing happens unless a trip is running and the map's active object is a Subdivision.
        if(tripInProgress != null && Subdivision.class.isInstance(SurveyTrackerApplication.getInstance().getMapObjectHandler().getActiveMapObject())) {
            isSurveyInProgress = true;
            Subdivision subdivision = (Subdivision) SurveyTrackerApplication.getInstance().getMapObjectHandler().getActiveMapObject();
            surveyInProgress = RepositoryFactory.createSurvey(subdivision);
            surveyInProgress.setSubdivisionId(subdivision.getId());
            surveyInProgress.setTripId(tripInProgress.getId());
            surveyInProgress.setStatus("In Progress");
            Location lastLocation = TripHelper.getLastLocation(tripInProgress);

            // A trip with no fixes yet uses a blank Location, so the coordinate reads below don't
            // hit null.
            if(lastLocation == null) {
                lastLocation = new Location();
            }

            surveyInProgress.setUser(SurveyTrackerApplication.getInstance().getLogin().getName());
            surveyInProgress.setLatitude(lastLocation.getLatitude());
            surveyInProgress.setLongitude(lastLocation.getLongitude());
            surveyInProgress.setStartTime(new Date());
            surveyInProgress.setEndTime(new Date());

            // An earlier survey stored for the same subdivision passes on its total distance and
            // duration.
            Survey survey = SurveyTrackerApplication.getInstance().getRepositorySupplier().getSurveyRepository().findOne(subdivision.getId());

            if(survey != null) {
                surveyInProgress.setTotalDistance(survey.getTotalDistance());
                surveyInProgress.setTotalDuration(survey.getTotalDuration());
            }

            // The survey is only saved here; it is uploaded when stopSurvey ends it.
            SurveyTrackerApplication.getInstance().getRepositorySupplier().getSurveyRepository().save(surveyInProgress);

            // The trip takes the market of the subdivision being surveyed.
            tripInProgress.setMarketId(subdivision.getMarketId());

            SurveyTrackerApplication.getInstance().getRepositorySupplier().getTripRepository().save(tripInProgress);

            fireSurveyStartedEvent();
            Notifications.cancelSurveyNotification();
        }
    }

    public void stopSurvey() {
        if(surveyInProgress != null) {
            Location lastLocation = TripHelper.getLastLocation(tripInProgress);

            if(lastLocation != null) {
                surveyInProgress.setLatitude(lastLocation.getLatitude());
                surveyInProgress.setLongitude(lastLocation.getLongitude());
                // The last fix is recorded again, stamped with this survey's subdivision while
                // surveyInProgress is still set. It adds one to the count but no distance or time,
                // since its coordinates and time match the previous fix.
                addLocation(lastLocation);
            }

            surveyInProgress.setEndTime(new Date());
            SurveyTrackerApplication.getInstance().getRepositorySupplier().getSurveyRepository().save(surveyInProgress);
            StoreHelper.uploadSurvey(surveyInProgress);
            isSurveyInProgress = false;
            fireSurveyStoppedEvent();
            surveyInProgress = null;
            Notifications.startSurveyNotificationTimer();
        }

        isSurveyInProgress = false;
    }

    public boolean isSurveyInProgress() {
        return isSurveyInProgress;
    }

    public Survey getSurveyInProgress() {
        return surveyInProgress;
    }

    public interface TripRecordingStateChangeListener {
        void onSurveyStarted();
        void onSurveyStopped();
        void onTripRecordingStarted();
        void onTripRecordingPaused();
        void onTripRecordingStopped();
    }

    // Removes points that lie on a straight line with their neighbours
    public static void thinLinearTrip(List<Location> locations) {

        // The index advances only when the middle point is kept, so after a removal the next point
        // is tested against the same left neighbour. Lists shorter than three are left unchanged,
        // and the list must allow removal. For example, points at (0,0), (1,1) and (2,2) give both
        // directions π/4, so the middle one is removed. A point where the path turns back by half
        // a circle is kept, because its angles differ by π.
        for(int i = 1; i < locations.size() - 1; ) {
            Location left = locations.get(i - 1);
            Location middle = locations.get(i);
            Location right = locations.get(i + 1);

            double leftAngle = Math.atan2(middle.getLatitude()-left.getLatitude(), middle.getLongitude()-left.getLongitude());
            double rightAngle = Math.atan2(right.getLatitude()-middle.getLatitude(), right.getLongitude()-middle.getLongitude());

            if(Math.abs(leftAngle - rightAngle) < .000001) {
                locations.remove(i);
            } else {
                i++;
            }
        }
    }
}
