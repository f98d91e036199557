package com.belrilin.surveytracker.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.util.AppUtilities;

public class AboutActivity extends AppCompatActivity {
    /** Number of clicks we've received on the version number */
    private int clickCount;

    /** Toast we are using to display click message */
    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A single Toast is reused, so rapid clicks replace its text instead of queuing new
        // toasts.
        toast = Toast.makeText(this, null, Toast.LENGTH_SHORT);
        // Resets whenever the activity is created, including after recreate(), so a partial count
        // never survives a toggle.
        clickCount = 0;

        // If we are debug, we want to show the debug information
        if (AppUtilities.isDebugSession()) {
            findViewById(R.id.about_debug_section).setVisibility(View.VISIBLE);
        }
    }

    /**
     * @brief The version number on this activity has been clicked.
     *
     * This is called when the version number on the about screen is clicked. If it has been
     * clicked 7 times, toggle the debug flag and recreate this activity.
     */

    public void onClickVersion(View v) {
        clickCount++;
        // Clicks 3 to 6 show a countdown of 4, 3, 2 and 1 more clicks. The seventh click toggles
        // the flag and resets the count.
        if (clickCount >= 7) {
            clickCount = 0;
            AppUtilities.setDebugSession(!AppUtilities.isDebugSession());
            if (AppUtilities.isDebugSession()) {
                toast.setText("Debug enabled");
                toast.show();
            } else {
                toast.setText("Debug disabled");
                toast.show();
            }
            // Recreating runs onCreate again, so the debug section's visibility follows the new
            // flag.
            recreate();
        } else if (clickCount >= 3) {
            toast.setText("Debug toggle " + (7-clickCount) + " more clicks");
            toast.show();
        }
    }
}
