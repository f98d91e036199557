/*
 * Looks up named colors in the app's resources through the application singleton, grouped into
 * general colors, subdivision states, points of interest, trip states and lot statuses, and
 * extracts the hue of a color. Each getter reads the resource again on every call, nothing is
 * cached, and it uses the Resources.getColor form that takes no theme.
 */
package com.belrilin.surveytracker.util;

import android.graphics.Color;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;

public class ColorFactory {

    /**
     * Works only after the application instance exists, and returns the color as a packed ARGB
     * int.
     */
    public static int getRed() {
        return SurveyTrackerApplication.getInstance().getResources().getColor(R.color.red);
    }
    public static int getGreen() {
        return SurveyTrackerApplication.getInstance().getResources().getColor(R.color.green);
    }
    public static int getBlue() {
        return SurveyTrackerApplication.getInstance().getResources().getColor(R.color.blue);
    }
    public static int getYellow() {
        return SurveyTrackerApplication.getInstance().getResources().getColor(R.color.yellow);
    }
    /**
     * The subdivision colors stand for complete, in progress and not started.
     */
    public static int getSubdivisionCompleteColor() {
        return SurveyTrackerApplication.getInstance().getResources().getColor(R.color.subdivisionComplete);
    }
    public static int getSubdivisionInProgressColor() {
        return SurveyTrackerApplication.getInstance().getResources().getColor(R.color.subdivisionInProgress);
    }
    public static int getSubdivisionNotStartedColor() {
        return SurveyTrackerApplication.getInstance().getResources().getColor(R.color.subdivisionNotStarted);
    }
    public static int getPointOfInterestColor() {
        return SurveyTrackerApplication.getInstance().getResources().getColor(R.color.colorPointOfInterest);
    }

    /**
     * There are two trip colors: one for a trip not yet complete and one for a trip already
     * uploaded.
     */
    public static int getTripIncompleteColor() {
        return SurveyTrackerApplication.getInstance().getResources().getColor(R.color.tripIncomplete);
    }
    public static int getTripUploadedColor() {
        return SurveyTrackerApplication.getInstance().getResources().getColor(R.color.tripUploaded);
    }
    /**
     * The general lot color; the getters after it each return the color of one lot status.
     */
    public static int getLotColor() {
        return SurveyTrackerApplication.getInstance().getResources().getColor(R.color.colorLots);
    }
    public static int getLotFinishedVacantColor() {
        return SurveyTrackerApplication.getInstance().getResources().getColor(R.color.lotFinishedVacant);
    }
    public static int getLotUnderConstructionColor() {
        return SurveyTrackerApplication.getInstance().getResources().getColor(R.color.lotUnderConstruction);
    }
    public static int getLotModelColor() {
        return SurveyTrackerApplication.getInstance().getResources().getColor(R.color.lotModel);
    }
    public static int getLotOccupiedColor() {
        return SurveyTrackerApplication.getInstance().getResources().getColor(R.color.lotOccupied);
    }
    public static int getLotUnknownColor() {
        return SurveyTrackerApplication.getInstance().getResources().getColor(R.color.lotUnknown);
    }
    public static int getLotVacantDevelopedColor() {
        return SurveyTrackerApplication.getInstance().getResources().getColor(R.color.lotVacantDeveloped);
    }

    /**
     * colorToHSV overwrites all three slots with hue, saturation and value, and only the hue is
     * returned, from 0 up to 360; opaque pure red gives 0 and pure green gives 120.
     */
    public static float getHue(int color) {
        float hsv[] = {0, 0, 0};
        Color.colorToHSV(color, hsv);

        return hsv[0];
    }
}
