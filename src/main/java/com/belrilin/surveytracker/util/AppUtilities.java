/*
 * Static helpers for checks across the app and for debug tools, all reached through the
 * SurveyTrackerApplication singleton. A debug flag is computed once from the device name and the
 * build display string. It gates the two wipe methods: one deletes the node of each Firebase
 * store, and the other empties each local repository. The remaining helpers read the version name
 * and device name, and show warning dialogs when power saving is on or the GPS provider is off.
 */
package com.belrilin.surveytracker.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;

import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.stores.firebase.FirebaseLogStore;
import com.belrilin.surveytracker.data.stores.firebase.FirebaseLotStatusStore;
import com.belrilin.surveytracker.data.stores.firebase.FirebaseMarkerMovesStore;
import com.belrilin.surveytracker.data.stores.firebase.FirebasePOIStore;
import com.belrilin.surveytracker.data.stores.firebase.FirebaseSubdivisionNotesStore;
import com.belrilin.surveytracker.data.stores.firebase.FirebaseSurveyStatusStore;
import com.belrilin.surveytracker.data.stores.firebase.FirebaseTripStore;
import com.belrilin.surveytracker.dialogs.LocationProviderWarningDialog;
import com.belrilin.surveytracker.dialogs.PowerSaverWarningDialog;

public class AppUtilities {

    /**
     * Computed when the class loads, so the application instance must exist by then; the match is
     * case sensitive, so a device name of "tablet-debug" turns it on and "Debug" does not.
     */
    private static boolean debugSession = getDeviceName().contains("debug") || Build.DISPLAY.contains("debug");

    public static boolean isDebugSession() {
        return debugSession;
    }

    public static void setDebugSession(boolean debug) {
        debugSession = debug;
        // Changes the in-memory flag, which gates the wipe methods at once, and also stores it
        // through PreferencesHandler.
        new PreferencesHandler().putDebugSessionFlag(debug);
    }


    public static String getVersionName() {

        // Returned unchanged if the package lookup throws, so the result is never the exception.
        String versionName = "unknown";

        try {
            PackageInfo pinfo = SurveyTrackerApplication.getInstance().getPackageManager().getPackageInfo(
                    SurveyTrackerApplication.getInstance().getPackageName(), 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static String getDeviceName() {
        // Tries the "device_name" setting first, then "lg_device_name", and falls back to
        // "unknown", so the result is never null.
        String deviceName = Settings.System.getString(SurveyTrackerApplication.getInstance().getContentResolver(), "device_name");
        if (deviceName == null) deviceName = Settings.System.getString(SurveyTrackerApplication.getInstance().getContentResolver(), "lg_device_name");
        if (deviceName == null) deviceName = "unknown";
        return deviceName;
    }

    public static void clearAllStores() {
        // Does nothing outside a debug session; each store object is created here only so its node
        // can be deleted.
        if (isDebugSession()) {

            new FirebaseLogStore().deleteNode();
            new FirebaseLotStatusStore().deleteNode();
            new FirebaseMarkerMovesStore().deleteNode();
            new FirebasePOIStore().deleteNode();
            new FirebaseSubdivisionNotesStore().deleteNode();
            new FirebaseSurveyStatusStore().deleteNode();
            new FirebaseTripStore().deleteNode();
        }
    }

    public static void clearAllRepositories() {
        // Same debug gate as clearAllStores; it empties the eight repositories from the
        // application's repository supplier one after another.
        if (isDebugSession()) {
            SurveyTrackerApplication.getInstance().getRepositorySupplier().getLocationRepository().deleteAll();
            SurveyTrackerApplication.getInstance().getRepositorySupplier().getLotSurveyRepository().deleteAll();
            SurveyTrackerApplication.getInstance().getRepositorySupplier().getMarkerMovesRepository().deleteAll();
            SurveyTrackerApplication.getInstance().getRepositorySupplier().getNoteRepository().deleteAll();
            SurveyTrackerApplication.getInstance().getRepositorySupplier().getPictureRepository().deleteAll();
            SurveyTrackerApplication.getInstance().getRepositorySupplier().getPointOfInterestRepository().deleteAll();
            SurveyTrackerApplication.getInstance().getRepositorySupplier().getSurveyRepository().deleteAll();
            SurveyTrackerApplication.getInstance().getRepositorySupplier().getTripRepository().deleteAll();
        }
    }

    public static void checkPowerSaver(FragmentActivity context) {
        // isPowerSaveMode needs API 21, so devices on older versions never see the warning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm.isPowerSaveMode()) {
                new PowerSaverWarningDialog().show(context);
            }
        }
    }

    public static void checkLocationServices(FragmentActivity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            // warn when the GPS provider is disabled
            if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                new LocationProviderWarningDialog().show(context);
            }
        }
    }
}
