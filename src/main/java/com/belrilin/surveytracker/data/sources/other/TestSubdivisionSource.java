/*
 * Offline SubdivisionSource that SourceFactory uses when the login carries the embedded test
 * token. fetch clears the internal list and refills it with seven fixed subdivisions, then always
 * returns true. getAll returns that same list, which stays empty until the first fetch, and get
 * always returns null. The login and context are stored, but fetch reads neither of them. Failure
 * listeners can be registered, but fetch itself raises no failure events.
 */
package com.belrilin.surveytracker.data.sources.other;

import android.content.Context;
import android.util.Log;

import com.belrilin.surveytracker.data.model.Login;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.sources.SourceListener;
import com.belrilin.surveytracker.data.sources.SubdivisionSource;

import java.util.ArrayList;
import java.util.List;

public class TestSubdivisionSource implements SubdivisionSource {

    private List<Subdivision> subdivisions = new ArrayList<>();
    private List<SourceListener> dataAccessListeners = new ArrayList<>();

    private Context context;
    private Login login;

    @Override
    public boolean fetch() {

        Log.d(getClass().getName(), "TEST!!! starting embedded data access");
        // Clearing first means repeated fetches leave exactly seven entries rather than piling up
        // duplicates.
        subdivisions.clear();

        // The first six entries fall into two groups that share second, third, eighth and ninth
        // values: 101/"Testing101"/901 and 102/"Testing102"/902.
        subdivisions.add(new Subdivision(1L, 101L, "Testing101", "Pecan Grove", "Act 2012", 29.623760, -95.743159, 901L, "My Territory"));
        subdivisions.add(new Subdivision(2L, 101L, "Testing101", "Waterside", "Act 2013", 29.652817, -95.738439, 901L, "My Territory"));
        subdivisions.add(new Subdivision(3L, 101L, "Testing101", "Texana", "Act 2013", 29.626744, -95.749811, 901L, "My Territory"));
        subdivisions.add(new Subdivision(4L, 102L, "Testing102", "New Territory", "Act 2014", 29.590107, -95.677892, 902L, "Other Territory"));
        subdivisions.add(new Subdivision(5L, 102L, "Testing102", "First Colony", "Act 2015", 29.574072, -95.604682, 902L, "Other Territory"));
        subdivisions.add(new Subdivision(6L, 102L, "Testing102", "Colony Meadows", "Act 2016", 29.580184, -95.630442, 902L, "Other Territory"));

        // A seventh entry stands apart from those two groups, with 15895 as both its first and
        // second values.
        subdivisions.add(new Subdivision(15895L, 15895L, "Seattle Market", "Edgeview", "Act 2016", 47.25784450850688, -122.20035190886276, 5239L, "Seattle Territory"));

        Log.d(getClass().getName(), "Embedded data access complete");

        return true;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Login getLogin() {
        return login;
    }

    public void setLogin(Login login) {
        this.login = login;
    }

    @Override
    public Subdivision get() {

        return null;
    }

    @Override
    public List<Subdivision> getAll() {

        // Returns the internal list itself, so a later fetch changes what callers hold, and
        // changes made by callers alter this source's data.
        return subdivisions;
    }

    @Override
    public void addSourceListener(SourceListener<Subdivision> listener) {
        dataAccessListeners.add(listener);
    }

    @Override
    public void removeSourceListener(SourceListener<Subdivision> listener) {

        dataAccessListeners.remove(listener);
    }

    /**
     * Calls each registered listener in order, passing this source and the throwable.
     */
    public void fireDataAccessFailedEvent(Throwable throwable) {

        for (SourceListener<Subdivision> dataAccessListener : dataAccessListeners) {
            dataAccessListener.onSourceFailed(this, throwable);
        }
    }
}
