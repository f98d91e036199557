// Stand-in for the Maps SDK (play-services-maps), which needs Play services on a device to draw a
// map. It keeps what the app puts on the map so the app runs on a plain JVM under Robolectric.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment holding one GoogleMap. Its view is an empty FrameLayout. Each getMapAsync callback
 * is called once, posted to the main thread, after the fragment's view exists.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new FrameLayout(inflater.getContext());
        map.setView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<OnMapReadyCallback> ready = new ArrayList<>(waiting);
        waiting.clear();
        for (OnMapReadyCallback callback : ready) {
            postMapReady(callback);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map.setView(null);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        if (getView() != null) {
            postMapReady(callback);
        } else {
            waiting.add(callback);
        }
    }

    /**
     * Stand-in only: lets a test reach this fragment's map (the one given to onMapReady).
     */
    public GoogleMap getMap() {
        return map;
    }

    private void postMapReady(final OnMapReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
