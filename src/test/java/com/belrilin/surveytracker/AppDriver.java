package com.belrilin.surveytracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.belrilin.surveytracker.activities.LoginActivity;
import com.belrilin.surveytracker.activities.MainActivity;
import com.belrilin.surveytracker.activities.TermsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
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
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals("views showing " + text, 1, views.size());
        views.get(0).performClick();
        idle();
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
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        clickMenu(menu, title);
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
        throw new AssertionError("no menu item " + title);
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
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        idle();
    }

    public static View view(DialogFragment dialog, int id) {
        return dialog.getDialog().findViewById(id);
    }
}
