/*
 * Logs in a second user and opens each drawer entry in turn, checking after each that the content
 * frame holds the matching fragment. assertShown finds the fragment by the frame's id and also
 * requires its view to be attached directly to that frame. Home is checked both at start and on
 * returning to it.
 */
package com.belrilin.surveytracker.jobs;

import static com.belrilin.surveytracker.AppDriver.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;

import com.belrilin.surveytracker.AppDriver;
import com.belrilin.surveytracker.BackendRule;
import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.activities.MainActivity;
import com.belrilin.surveytracker.fragments.HomeFragment;
import com.belrilin.surveytracker.fragments.PointsOfInterestFragment;
import com.belrilin.surveytracker.fragments.SubdivisionsFragment;
import com.belrilin.surveytracker.fragments.TripsFragment;
import com.belrilin.surveytracker.map.google.MapFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 5: the drawer shows the user's name and puts each screen in the main frame.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void eachDrawerItemShowsItsScreen() throws Exception {
        AppDriver.grantLocation();
        MainActivity main = AppDriver.logIn("ben.carter@example.com", "redmond7");
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        // The drawer header is header view 0 of the navigation view.
        assertEquals("Ben Carter", AppDriver.text(nav.getHeaderView(0), R.id.user_name));
        assertShown(main, HomeFragment.class);

        drawer(main, "Map");
        assertShown(main, MapFragment.class);
        drawer(main, "Subdivisions");
        assertShown(main, SubdivisionsFragment.class);
        drawer(main, "Points of interest");
        assertShown(main, PointsOfInterestFragment.class);
        drawer(main, "Trips");
        assertShown(main, TripsFragment.class);
        drawer(main, "Home");
        assertShown(main, HomeFragment.class);
    }

    private static void assertShown(MainActivity main, Class<? extends Fragment> type) {
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertEquals(type, shown.getClass());
        // Parent identity ties the fragment's view to the frame itself, not only its registration
        // under the frame's id.
        assertSame(main.findViewById(R.id.content_frame), shown.getView().getParent());
    }
}
