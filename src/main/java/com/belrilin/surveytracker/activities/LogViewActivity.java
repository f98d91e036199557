/*
 * Shows a scrollable dump of the logcat buffer. On create, it runs logcat once and appends each
 * output line to the text view, then closes the reader and destroys the process. An IOException is
 * only logged, which leaves the view with whatever text it already has.
 */
package com.belrilin.surveytracker.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.widget.TextView;

import com.belrilin.surveytracker.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogViewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        try {
            // Dump the current log buffer and show it line by line
            String[] cmd = {"logcat", "-d", "-v", "threadtime", "*:V"};
            Process process = Runtime.getRuntime().exec(cmd);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            TextView logTextView = findViewById(R.id.activity_log_view_text);
            logTextView.setMovementMethod(new ScrollingMovementMethod());

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                logTextView.append(line + "\n");
            }
            bufferedReader.close();
            process.destroy();
        } catch (IOException e) {
            Log.d(getClass().getName(), "getCurrentProcessLog failed", e);
        }
    }
}
