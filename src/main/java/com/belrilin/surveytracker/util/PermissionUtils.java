package com.belrilin.surveytracker.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

/**
 * Each request code doubles as the index of its permission in the array below, and comes back
 * unchanged with the user's answer in the activity's onRequestPermissionsResult.
 */
public abstract class PermissionUtils {

    public static final int LOCATION_PERMISSION_REQUEST_CODE = 1;
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 2;
    public static final int READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = 3;

    /**
     * Slot 0 is a placeholder so codes can start at 1; a new permission needs its constant to
     * equal its position in this array.
     */
    private static String [] permissions = { "Not used",
                                             Manifest.permission.ACCESS_FINE_LOCATION,
                                             Manifest.permission.CAMERA,
                                             Manifest.permission.READ_EXTERNAL_STORAGE };

    public static void requestLocationPermission(Activity activity) {
        String permission = permissions[LOCATION_PERMISSION_REQUEST_CODE];
        if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
            }
            // Only reached when the permission is not yet granted; the answer arrives later, not
            // as a result of this call.
            ActivityCompat.requestPermissions(activity, new String[] {permission}, LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Checks fine location only, so a grant of coarse location alone reports false.
     */
    public static boolean isLocationPermissionGranted(Activity activity) {
        return ActivityCompat.checkSelfPermission(activity, permissions[LOCATION_PERMISSION_REQUEST_CODE]) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestCameraPermission(Activity activity) {
        String permission = permissions[CAMERA_PERMISSION_REQUEST_CODE];
        if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
            }
            ActivityCompat.requestPermissions(activity, new String[] {permission}, CAMERA_PERMISSION_REQUEST_CODE);
        }
    }

    public static boolean isCameraPermissionGranted(Activity activity) {
        return ActivityCompat.checkSelfPermission(activity, permissions[CAMERA_PERMISSION_REQUEST_CODE]) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestReadExternalStoragePermission(Activity activity) {
        String permission = permissions[READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE];
        if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
            }
            ActivityCompat.requestPermissions(activity, new String[] {permission}, READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE);
        }
    }

    public static boolean isReadExternalStoragePermissionGranted(Activity activity) {
        return ActivityCompat.checkSelfPermission(activity, permissions[READ_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE]) == PackageManager.PERMISSION_GRANTED;
    }
}
