/*
 * Shows the terms and lets the current user accept or decline them from the options menu. Agreeing
 * records acceptance for the application's current login, and declining clears that login. Both
 * then return to the main activity.
 */
package com.belrilin.surveytracker.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.util.PreferencesHandler;

public class TermsActivity extends AppCompatActivity {

    private Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.terms_options, menu);
        return true;
    }

    public void onClickAgree(MenuItem item) {
        // Set that the terms have been accepted for the current user
        PreferencesHandler handler = new PreferencesHandler();
        // Agreement is recorded against the current login value.
        handler.setAgreed(SurveyTrackerApplication.getInstance().getLogin());

        ActivityFactory.startMainActivity(this);
    }

    public void onClickDecline(MenuItem item) {
        // Set the current user to null
        SurveyTrackerApplication.getInstance().setLogin(null);

        // The main activity is started with no login set.
        ActivityFactory.startMainActivity(this);
    }
}
