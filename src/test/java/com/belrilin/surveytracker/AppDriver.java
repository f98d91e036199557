package com.belrilin.surveytracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.belrilin.surveytracker.activities.LoginActivity;
import com.belrilin.surveytracker.activities.MainActivity;
import com.belrilin.surveytracker.activities.TermsActivity;
import com.belrilin.surveytracker.activities.TripPagerActivity;
import com.belrilin.surveytracker.data.model.PointOfInterest;
import com.belrilin.surveytracker.data.repositories.RepositorySupplier;
import com.belrilin.surveytracker.dialogs.CreateTripDialog;
import com.belrilin.surveytracker.dialogs.EndTripDialog;
import com.belrilin.surveytracker.services.LocationTrackingService;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Drives the app the way a user does under Robolectric: starts the launcher activity from the
 * manifest, follows the activities the app starts, fills forms, taps menu items and dialog
 * buttons, and waits for background work.
 */
public final class AppDriver {

    private AppDriver() {
    }

    public static Application application() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the manifest's launcher activity, as the home screen does.
     */
    public static Activity launch() throws Exception {
        Intent intent = application().getPackageManager().getLaunchIntentForPackage(application().getPackageName());
        return start(intent);
    }

    /**
     * Creates, starts and resumes the activity the intent names.
     */
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Starts the activity the app asked for last, which must be of the given type.
     */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent intent = shadowOf(application()).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return type.cast(start(intent));
    }

    /**
     * The activity of this type resumed last, such as the one a recreate() puts in place.
     */
    public static <T extends Activity> T resumed(Class<T> type) {
        idle();
        T resumed = null;
        for (Activity activity : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (type.isInstance(activity)) {
                resumed = type.cast(activity);
            }
        }
        assertNotNull("no " + type.getSimpleName() + " is resumed", resumed);
        return resumed;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for work on background threads.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int n = 0; n < 400 && !condition.getAsBoolean(); n++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Taps the view that shows this text, such as a button without an id.
     */
    public static void clickText(Activity activity, String text) {
        clickText(activity.getWindow().getDecorView(), text);
    }

    /**
     * Taps the view within this root that shows this text.
     */
    public static void clickText(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals("views showing " + text, 1, views.size());
        views.get(0).performClick();
        idle();
    }

    /**
     * The text of the TextView with this id within the view.
     */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Signs in on the login screen and waits for it to close.
     */
    public static void signIn(final LoginActivity login, String email, String password) throws Exception {
        type(login, R.id.email, email);
        type(login, R.id.password, password);
        click(login, R.id.sign_in_button);
        waitUntil(() -> login.isFinishing());
    }

    /**
     * From a fresh start: the login screen, a sign in, the terms agreed, then the main screen.
     */
    public static MainActivity logIn(String email, String password) throws Exception {
        launch();
        signIn(next(LoginActivity.class), email, password);
        TermsActivity terms = next(TermsActivity.class);
        clickMenu(terms, "Agree");
        return next(MainActivity.class);
    }

    /**
     * Builds the activity's options menu (its fragments' items included) and taps the item with
     * this title, so the handler named in the menu's XML runs.
     */
    public static void clickMenu(FragmentActivity activity, String title) {
        clickMenu(menu(activity), title);
    }

    public static void clickMenu(Menu menu, String title) {
        for (int n = 0; n < menu.size(); n++) {
            MenuItem item = menu.getItem(n);
            if (title.contentEquals(item.getTitle())) {
                ((MenuBuilder) menu).performItemAction(item, 0);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title + " in " + titles(menu));
    }

    /**
     * The activity's options menu as the user opens it, its fragments' items included.
     */
    public static Menu menu(FragmentActivity activity) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    /**
     * The titles of the menu's items, in order.
     */
    public static List<String> titles(Menu menu) {
        List<String> titles = new ArrayList<>();
        for (int n = 0; n < menu.size(); n++) {
            titles.add(menu.getItem(n).getTitle().toString());
        }
        return titles;
    }

    /**
     * Types into the search field of the activity's options menu.
     */
    public static void search(FragmentActivity activity, String text) {
        MenuItem item = menu(activity).findItem(R.id.action_search);
        assertNotNull("the menu offers no search", item);
        ((SearchView) item.getActionView()).setQuery(text, false);
        idle();
    }

    /**
     * The dialog of this type that the activity shows, by the tag the app's dialogs use.
     */
    public static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        idle();
        T dialog = type.cast(activity.getSupportFragmentManager().findFragmentByTag(type.getName()));
        assertNotNull(type.getSimpleName() + " is not shown", dialog);
        return dialog;
    }

    /**
     * Taps a dialog button: AlertDialog.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
     */
    public static void press(DialogFragment dialog, int button) {
        button(dialog, button).performClick();
        idle();
    }

    /**
     * A dialog button: AlertDialog.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL.
     */
    public static Button button(DialogFragment dialog, int button) {
        return ((AlertDialog) dialog.getDialog()).getButton(button);
    }

    public static View view(DialogFragment dialog, int id) {
        return dialog.getDialog().findViewById(id);
    }

    /**
     * The page a pager screen shows: the view of the one fragment whose menu it makes visible.
     */
    public static View currentPage(FragmentActivity pager) {
        for (Fragment fragment : pager.getSupportFragmentManager().getFragments()) {
            if (fragment.isMenuVisible()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page is shown");
    }

    public static void drawer(MainActivity main, String title) {
        clickMenu(((NavigationView) main.findViewById(R.id.nav_view)).getMenu(), title);
    }

    public static void grantLocation() {
        shadowOf(application()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Opens the map from the drawer and waits until it is ready.
     */
    public static GoogleMap openMap(final MainActivity main) throws Exception {
        drawer(main, "Map");
        waitUntil(() -> map(main) != null);
        return map(main);
    }

    public static GoogleMap map(MainActivity main) {
        Fragment mapFragment = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        Fragment supportMapFragment = mapFragment.getChildFragmentManager().findFragmentById(R.id.map_content);
        return supportMapFragment == null ? null : ((SupportMapFragment) supportMapFragment).getMap();
    }

    /**
     * The marker with this title, once the map's drawing tasks have drawn it.
     */
    public static Marker marker(final GoogleMap map, final String title) throws Exception {
        waitUntil(() -> findMarker(map, title) != null);
        return findMarker(map, title);
    }

    private static Marker findMarker(GoogleMap map, String title) {
        for (Marker marker : map.getMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    /**
     * The points of the map's lines, in order: the track of the trip it draws.
     */
    public static List<LatLng> track(GoogleMap map) {
        List<LatLng> points = new ArrayList<>();
        for (Polyline line : map.getPolylines()) {
            points.addAll(line.getPoints());
        }
        return points;
    }

    /**
     * Starts a trip from the map's menu with this name and runs the tracking service it starts.
     */
    public static LocationTrackingService startTrip(MainActivity main, String name) {
        clickMenu(main, "Start trip");
        CreateTripDialog dialog = dialog(main, CreateTripDialog.class);
        ((EditText) view(dialog, R.id.new_trip_name)).setText(name);
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        return runService();
    }

    /**
     * Runs the service the app asked to start last; Robolectric only records the request.
     */
    public static LocationTrackingService runService() {
        Intent intent = shadowOf(application()).getNextStartedService();
        assertNotNull("no service was started", intent);
        LocationTrackingService service = Robolectric.buildService(LocationTrackingService.class, intent).create().startCommand(0, 1).get();
        idle();
        return service;
    }

    /**
     * A GPS fix three seconds after the previous one, as the device's location manager gives it.
     */
    public static void fix(double latitude, double longitude) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        android.location.Location location = new android.location.Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) application().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    /**
     * Ends the trip in progress from the map's menu and returns the trip screen that opens.
     */
    public static TripPagerActivity endTrip(MainActivity main) throws Exception {
        clickMenu(main, "End trip");
        press(dialog(main, EndTripDialog.class), AlertDialog.BUTTON_POSITIVE);
        return next(TripPagerActivity.class);
    }

    /**
     * The application's repositories, where the app saves what it keeps.
     */
    public static RepositorySupplier repositories() {
        return SurveyTrackerApplication.getInstance().getRepositorySupplier();
    }

    /**
     * The saved point of interest with this name.
     */
    public static PointOfInterest pointOfInterest(String name) {
        for (PointOfInterest point : repositories().getPointOfInterestRepository().findAll()) {
            if (name.equals(point.getName())) {
                return point;
            }
        }
        throw new AssertionError("no point of interest named " + name);
    }

    /**
     * What the database holds at this path: a Map of its children, a value, or null.
     */
    public static Object stored(String path) {
        return FirebaseDatabase.getInstance().getReference(path).getValue();
    }

    /**
     * Whether a record stored under this path has this value in the field and is flagged deleted.
     */
    public static boolean deletedInStore(String path, String field, String value) {
        Map<?, ?> records = (Map<?, ?>) stored(path);
        if (records == null) {
            return false;
        }
        for (Object record : records.values()) {
            if (value.equals(((Map<?, ?>) record).get(field)) && Boolean.TRUE.equals(((Map<?, ?>) record).get("deleted"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The list's rows as the user sees them: each row's text, headers included.
     */
    public static List<String> rows(RecyclerView list) {
        layout(list);
        List<String> rows = new ArrayList<>();
        for (int n = 0; n < list.getChildCount(); n++) {
            rows.add(text(list.getChildAt(n)));
        }
        return rows;
    }

    /**
     * Taps the row that shows this text.
     */
    public static void clickRow(RecyclerView list, String text) {
        row(list, text).itemView.performClick();
        idle();
    }

    /**
     * Swipes the row that shows this text to the left, as the list's touch helper handles it.
     */
    public static void swipeRow(RecyclerView list, String text) throws Exception {
        RecyclerView.ViewHolder holder = row(list, text);
        for (int n = 0; n < list.getItemDecorationCount(); n++) {
            if (list.getItemDecorationAt(n) instanceof ItemTouchHelper) {
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(n))).onSwiped(holder, ItemTouchHelper.LEFT);
                idle();
                return;
            }
        }
        throw new AssertionError("the list takes no swipes");
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, String text) {
        layout(list);
        for (int n = 0; n < list.getChildCount(); n++) {
            if (text(list.getChildAt(n)).contains(text)) {
                return list.getChildViewHolder(list.getChildAt(n));
            }
        }
        throw new AssertionError("no row shows " + text + " in " + rows(list));
    }

    private static void layout(RecyclerView list) {
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }

    private static String text(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) {
                String child = text(((ViewGroup) view).getChildAt(n));
                if (!child.isEmpty()) {
                    text.append(text.length() == 0 ? "" : " | ").append(child);
                }
            }
        }
        return text.toString();
    }
}
