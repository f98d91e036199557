/*
 * Moves a floating action button group between three translationY positions and switches the menu
 * shown above it, using static state shared by every caller. fabLocation records the position last
 * animated to (0 on screen, 660 off screen, -220 raised), and the move methods animate only from
 * the state they expect. fabOpen records whether the menu is expanded. replace and add pick which
 * child layouts of fabMenuContainer are visible, and toggle plays the open or close animation and
 * flips clickability.
 */
package com.belrilin.surveytracker.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.belrilin.surveytracker.R;

public class FabMenuHandler {

    private static final int OFFSCREEN_LOCATION = 0;
    private static final int ONSCREEN_LOCATION = 1;
    private static final int AWAY_LOCATION = 2;

    /**
     * Starts as ONSCREEN; reset forces OFFSCREEN whatever the value was.
     */
    private static int fabLocation = ONSCREEN_LOCATION;

    private static boolean fabOpen;

    public static void reset(Activity activity) {
        ObjectAnimator.ofFloat(activity.findViewById(R.id.fabGroup), "translationY", 0, 660).setDuration(400).start();
        fabLocation = OFFSCREEN_LOCATION;
    }

    public static void replace(Activity activity, int layoutId) {
        // An open menu is closed here and reopened at the end, so toggle reapplies clickability to
        // the children that have just become visible.
        final boolean isOpen = fabOpen;
        if (isOpen) {
            FabMenuHandler.toggle(activity);
        }
        ViewGroup viewGroup = activity.findViewById(R.id.fabMenuContainer);
        if (viewGroup == null) {
            return;
        }
        for (int n=0; n<viewGroup.getChildCount(); n++) {
            viewGroup.getChildAt(n).setVisibility(View.GONE);
        }
        // A layoutId of 0 means no menu: every child stays hidden and the group slides off screen.
        if (layoutId != 0) {
            View view = activity.findViewById(layoutId);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            moveFabOnScreen(activity);
        } else {
            moveFabOffScreen(activity);
        }
        if (isOpen) {
            FabMenuHandler.toggle(activity);
        }
        activity.findViewById(R.id.fabGroup).requestLayout();
    }

    /**
     * Unlike replace, children already shown stay visible and the group is never sent off screen.
     */
    public static void add(Activity activity, int layoutId) {
        if (layoutId != 0) {
            View view = activity.findViewById(layoutId);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
            moveFabOnScreen(activity);
        }
    }

    public static void toggle(Activity activity) {
        FloatingActionButton fab1 = activity.findViewById(R.id.fab1);
        if (fab1 == null) {
            return;
        }
        ViewGroup viewGroup = activity.findViewById(R.id.fabMenuContainer);
        if (fabOpen) {
            fab1.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.rotate_backward));
            viewGroup.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fab_close));
            fabOpen = false;
        } else {
            fab1.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.rotate_forward));
            viewGroup.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.fab_open));
            fabOpen = true;
        }
        // startAnimation changes only how the views are drawn, not where they take touches, so
        // leaf views are made unclickable while the menu is closed.
        FabMenuHandler.setViewGroupClickable(viewGroup, fabOpen);
    }

    public static void moveFabBack(Activity activity) {
        // From OFFSCREEN the group first comes on screen, then the recursive call sees ONSCREEN
        // and stops; from ONSCREEN nothing happens.
        if (fabLocation == AWAY_LOCATION) {
            ObjectAnimator.ofFloat(activity.findViewById(R.id.fabGroup), "translationY", -220, 0).setDuration(400).start();
            fabLocation = ONSCREEN_LOCATION;
        } else if (fabLocation == OFFSCREEN_LOCATION) {
            moveFabOnScreen(activity);
            moveFabBack(activity);
        }
    }

    public static void moveFabAway(Activity activity) {
        if (fabLocation == ONSCREEN_LOCATION) {
            ObjectAnimator.ofFloat(activity.findViewById(R.id.fabGroup), "translationY", 0, -220).setDuration(400).start();
            fabLocation = AWAY_LOCATION;
        }
    }

    // Drill down into any sub view groups and set the clickability of all views within
    private static void setViewGroupClickable(ViewGroup viewGroup, boolean isClickable) {
        // Nested groups keep their own clickability; only leaf views change.
        for (int n=0; n<viewGroup.getChildCount(); n++) {
            View view = viewGroup.getChildAt(n);
            if (view instanceof ViewGroup) {
                setViewGroupClickable((ViewGroup) view, isClickable);
            } else {
                view.setClickable(isClickable);
            }
        }
    }

    private static void moveFabOffScreen(Activity activity) {
        // From AWAY, moveFabBack sets ONSCREEN and the recursive call then animates from 0 to 660,
        // ending at OFFSCREEN; from OFFSCREEN nothing happens.
        if (fabLocation == ONSCREEN_LOCATION) {
            ObjectAnimator.ofFloat(activity.findViewById(R.id.fabGroup), "translationY", 0, 660).setDuration(400).start();
            fabLocation = OFFSCREEN_LOCATION;
        } else if (fabLocation == AWAY_LOCATION) {
            moveFabBack(activity);
            moveFabOffScreen(activity);
        }
    }

    private static void moveFabOnScreen(Activity activity) {
        // A raised (AWAY) group is left in place.
        if (fabLocation == OFFSCREEN_LOCATION) {
            ObjectAnimator.ofFloat(activity.findViewById(R.id.fabGroup), "translationY", 660, 0).setDuration(400).start();
            fabLocation = ONSCREEN_LOCATION;
        }
    }
}
