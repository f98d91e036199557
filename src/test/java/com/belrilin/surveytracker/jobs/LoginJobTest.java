package com.belrilin.surveytracker.jobs;

import static com.belrilin.surveytracker.AppDriver.clickMenu;
import static org.junit.Assert.assertEquals;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;

import com.belrilin.surveytracker.AppDriver;
import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Logging in from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void offlineTestLoginReachesTheMainScreenWithTheEmbeddedSubdivisions() throws Exception {
        MainActivity main = AppDriver.logIn("test@test", "test@test");

        clickMenu(((NavigationView) main.findViewById(R.id.nav_view)).getMenu(), "Subdivisions");

        RecyclerView list = (RecyclerView) main.findViewById(R.id.subdivisions_list);
        assertEquals(7, list.getAdapter().getItemCount());
    }
}
