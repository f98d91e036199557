/*
 * Holds the one selected map object and tells listeners when it changes. setActiveMapObject stores
 * the value, shows a toast with its simple class name (or "Nothing" for null), then calls each
 * listener in registration order.
 */
package com.belrilin.surveytracker.util;

import android.widget.Toast;

import com.belrilin.surveytracker.SurveyTrackerApplication;

import java.util.ArrayList;
import java.util.List;

/***
 * A class to manage the selection of objects on a map.
 */
public class MapObjectHandler {

    private Object activeMapObject;
    private List<ActiveMapObjectChanged> activeMapObjectChangeListeners = new ArrayList<>();

    public Object getActiveMapObject() {
        return activeMapObject;
    }

    /**
     * Listeners fire even when the same object is set again.
     */
    public void setActiveMapObject(Object mapObject) {
        activeMapObject = mapObject;
        String name = "Nothing";
        if (mapObject != null) {
            name = mapObject.getClass().getSimpleName();
        }
        Toast.makeText(SurveyTrackerApplication.getInstance(), name + " selected", Toast.LENGTH_LONG).show();
        fireActiveMapObjectChangedEvent(mapObject);
    }

    public void addActiveMapObjectChangeListener(ActiveMapObjectChanged listener) {
        // A listener added twice is called twice, and remove drops only one copy.
        activeMapObjectChangeListeners.add(listener);
    }

    public void removeActiveMapObjectChangeListener(ActiveMapObjectChanged listener) {
        activeMapObjectChangeListeners.remove(listener);
    }

    private void fireActiveMapObjectChangedEvent(Object object) {
        for (ActiveMapObjectChanged listener : activeMapObjectChangeListeners) {
            listener.onActiveMapObjectChanged(object);
        }
    }

    public interface ActiveMapObjectChanged {
        void onActiveMapObjectChanged(Object activeItem);
    }
}
