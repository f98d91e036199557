package com.belrilin.surveytracker;

import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.belrilin.surveytracker.data.model.Login;
import com.belrilin.surveytracker.data.repositories.RepositorySupplier;
import com.belrilin.surveytracker.data.stores.StoreFactory;
import com.belrilin.surveytracker.util.AppUtilities;
import com.belrilin.surveytracker.util.MapObjectHandler;
import com.belrilin.surveytracker.util.PreferencesHandler;
import com.belrilin.surveytracker.util.TripHandler;

public class SurveyTrackerApplication extends MultiDexApplication
    implements TripHandler.TripRecordingStateChangeListener,
        MapObjectHandler.ActiveMapObjectChanged {
    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static SurveyTrackerApplication singleton;

    public static SurveyTrackerApplication getInstance() {
        return singleton;
    }

    private PreferencesHandler preferencesHandler;
    private Login login;
    private TripHandler tripHandler;
    private MapObjectHandler mapObjectHandler;
    private RepositorySupplier repositorySupplier;

    @Override
    public void onCreate() {
        super.onCreate();
        singleton = this;

        MultiDex.install(this);

        // Get the preferences handler
        preferencesHandler = new PreferencesHandler();
        // The stored debug flag is loaded before the StrictMode check so that check sees the
        // persisted value.
        AppUtilities.setDebugSession(preferencesHandler.getDebugSessionFlag());

        // If we are a debug session, set up the StrictMode policies
        if (AppUtilities.isDebugSession()) {
            // Both policies only log violations. They never crash the app, even in debug sessions.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
        }

        // Create the repository supplier
        repositorySupplier = new RepositorySupplier();

        // Create the trip and map handlers
        tripHandler = new TripHandler();
        mapObjectHandler = new MapObjectHandler();

        // If we have a login, restore it and create the repositories
        if (preferencesHandler.hasLogin()) {
            // Login is restored before the repositories are created, matching the order setLogin
            // uses.
            login = preferencesHandler.createLogin();
            StoreFactory.createLogStore().put("Restarted with old login");
            repositorySupplier.createAllRepositories();

            // Create previous trip and map handlers
            tripHandler = preferencesHandler.createTripHandler();
            preferencesHandler.putTripHandler(tripHandler);
            mapObjectHandler = preferencesHandler.createMapObjectHandler();
            preferencesHandler.putMapObjectHandler(mapObjectHandler);
        }

        // Register for trip state changes
        tripHandler.addTripRecordingStateChangeListener(this);

        // Register for active map object changes
        mapObjectHandler.addActiveMapObjectChangeListener(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        StoreFactory.createLogStore().put("Low memory warning");
    }

    public Login getLogin() {
        return login;
    }

    /**
     * Sets the current login object and stores it in the preferences. This is usually called
     * after we have successfully logged in, since a non-null login will create all the
     * repositories.
     */
    public void setLogin(Login login) {
        // A null login is also written to preferences. It creates no repositories, and existing
        // ones are not removed here.
        this.login = login;
        preferencesHandler.putLogin(login);

        // If we have just logged in, create the storage object repositories
        if (login != null) {
            repositorySupplier.createAllRepositories();
        }
    }

    public TripHandler getTripHandler() {
        return tripHandler;
    }

    public MapObjectHandler getMapObjectHandler() {
        return mapObjectHandler;
    }

    public RepositorySupplier getRepositorySupplier() {
        return repositorySupplier;
    }

    /**
     * Implement the TripRecordingStateChangeListener
     */

    @Override
    public void onTripRecordingStarted() {
        // Every trip state change saves the whole trip handler, so a restart can rebuild it
        // through createTripHandler.
        preferencesHandler.putTripHandler(tripHandler);
    }

    @Override
    public void onTripRecordingPaused() {
        preferencesHandler.putTripHandler(tripHandler);
    }

    @Override
    public void onTripRecordingStopped() {
        preferencesHandler.putTripHandler(tripHandler);
    }

    @Override
    public void onSurveyStarted() {
        preferencesHandler.putTripHandler(tripHandler);
    }

    @Override
    public void onSurveyStopped() {
        preferencesHandler.putTripHandler(tripHandler);
    }

    /**
     * Implement the ActiveMapObjectChanged listener
     */

    @Override
    public void onActiveMapObjectChanged(Object mapObject) {
        // The whole handler is saved rather than the passed object, so the restore in onCreate
        // brings back its full state.
        preferencesHandler.putMapObjectHandler(mapObjectHandler);
    }
}
