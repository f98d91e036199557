/*
 * Gives the server endpoint addresses, each read from the app's string resources through the
 * application singleton, so the application must already exist when they are called.
 */
package com.belrilin.surveytracker.util;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;

public class UrlFactory {
    public static String getLoginUrl() {
        return SurveyTrackerApplication.getInstance().getString(R.string.token_rest_url);
    }

    public static String getLotUrl() {
        return SurveyTrackerApplication.getInstance().getString(R.string.lots_rest_url);
    }

    public static String getPasswordResetCodeUrl() {
        return SurveyTrackerApplication.getInstance().getString(R.string.password_reset_code_url);
    }

    public static String getPasswordResetUrl() {
        return SurveyTrackerApplication.getInstance().getString(R.string.password_reset_url);
    }

    public static String getSubdivisionUrl() {
        return SurveyTrackerApplication.getInstance().getString(R.string.subdivisions_rest_url);
    }

    public static String getMarketsUrl() {
        return SurveyTrackerApplication.getInstance().getString(R.string.markets_rest_url);
    }

    /**
     * Unlike the other addresses, this one is a fixed string in code, so changing the string
     * resources does not change it.
     */
    public static String getSectionUrl() {
        return "https://survey.example/development/webapi/app/api/surveytracker/subdivision";
    }
}
