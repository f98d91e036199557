/*
 * Turns dates, millisecond intervals and meter distances into display strings. Each date helper
 * passes a pattern from string resources to formatDateAndTime, so a null date gives "No data
 * available" in every case.
 */
package com.belrilin.surveytracker.util;

import com.belrilin.surveytracker.R;
import com.belrilin.surveytracker.SurveyTrackerApplication;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Common utilities related to formatting items for presentation.
 */
public class FormatUtilities {

    /***
     * Format date and time.
     */
    public static String formatDateAndTime(Date date) {
        return formatDateAndTime(date, SurveyTrackerApplication.getInstance().getString(R.string.date_format));
    }

    public static String formatDateAndTimeForUpload(Date date) {
        return formatDateAndTime(date, SurveyTrackerApplication.getInstance().getString(R.string.date_upload_format));
    }

    /***
     * Format a date and time given a format specifier.
     */
    public static String formatDateAndTime(Date date, String format) {
        if (date != null) {
            return new SimpleDateFormat(format).format(date);
        } else {
            return "No data available";
        }
    }

    /***
     * Format date only.
     */
    public static String formatDateOnly(Date date) {
        return formatDateAndTime(date, SurveyTrackerApplication.getInstance().getString(R.string.date_only_format));
    }

    /***
     * Format time only.
     */
    public static String formatTimeOnly(Date date) {
        return formatDateAndTime(date, SurveyTrackerApplication.getInstance().getString(R.string.time_only_format));
    }

    /***
     * Format a time interval in milliseconds as hh:mm:ss.
     */
    public static String formatTimeInterval(long interval) {
        // Hours are not wrapped at 24. For 3,723,500 ms this gives 1 h, the remaining 123,500 ms
        // give 2 min, and the last 3,500 ms give 3 s, so the result is "01:02:03"; 90,000,000 ms
        // gives "25:00:00".
        long hours = (interval / (1000 * 60 * 60));
        long minutes = (interval - hours * (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (interval - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /***
     * Format distance in miles.
     */
    public static String formatDistanceInMiles(double meters) {
        return formatDecimal(convertDistanceToMiles(meters)) + " miles";
    }

    /***
     * Format a decimal value.
     */
    public static String formatDecimal(double value) {
        // Always three decimals with at least one integer digit, so 5 gives "5.000".
        return new DecimalFormat("0.000").format(value);
    }

    public static String formatDecimalLong(double value) {
        return new DecimalFormat("0.000000").format(value);
    }


    public static double convertDistanceToMiles(double meters) {
        // One meter counts as 0.000621 miles, so 1609 m gives 0.999189, which
        // formatDistanceInMiles shows as "0.999 miles".
        return meters * 0.000621;
    }
}
