/*
 * Returns true only if the fragment and every parent fragment above it report their menu as
 * visible; a null fragment gives true.
 */
package com.belrilin.surveytracker.util;

import android.support.v4.app.Fragment;

public class UiUtilities {
    public static boolean isMenuVisible(Fragment fragment) {
        boolean visible = true;

        while(fragment != null) {
            visible &= fragment.isMenuVisible();
            fragment = fragment.getParentFragment();
        }

        return visible;
    }
}
