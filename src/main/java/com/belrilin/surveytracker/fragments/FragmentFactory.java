/*
 * Swaps the screen shown in the activity's main content frame, with one static method per screen.
 * Each method builds the fragment and hands it to startFragment. That method replaces the frame's
 * contents and adds the change to the back stack only when the frame already held something.
 */
package com.belrilin.surveytracker.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.map.google.MapFragment;

public class FragmentFactory {

    private static int MAIN_FRAME = R.id.content_frame;

    public static void startHomeFragment(AppCompatActivity activity) {
        startFragment(activity, MAIN_FRAME, HomeFragment.newInstance());
    }

    public static void startMapFragment(AppCompatActivity activity) {
        MapFragment fragment = MapFragment.newInstance();
        startFragment(activity, MAIN_FRAME, fragment);
    }

    public static void startMapFragmentWithTargetLocation(AppCompatActivity activity) {
        MapFragment fragment = MapFragment.newInstance();
        // The target location is set on the fragment before the transaction is committed.
        fragment.setInitialLocation();
        startFragment(activity, MAIN_FRAME, fragment);
    }

    public static void startSubdivisionsFragment(AppCompatActivity activity) {
        startFragment(activity, MAIN_FRAME, SubdivisionsFragment.newInstance());
    }

    public static void startPointsOfInterestFragment(AppCompatActivity activity) {
        startFragment(activity, MAIN_FRAME, PointsOfInterestFragment.newInstance());
    }

    public static void startTripsFragment(AppCompatActivity activity) {
        startFragment(activity, MAIN_FRAME, TripsFragment.newInstance());
    }

    private static Fragment startFragment(AppCompatActivity activity, int containerId, Fragment newFragment) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction().replace(containerId, newFragment);
        ViewGroup viewGroup = activity.findViewById(containerId);
        // On the first screen the frame has no children, so that change is not put on the back
        // stack and Back does not return to an empty frame; later replacements are stacked.
        if (viewGroup != null && viewGroup.getChildCount() > 0) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        return newFragment;
    }
}
