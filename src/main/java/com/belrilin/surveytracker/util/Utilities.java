/*
 * Compares two longs and returns 1, -1 or 0 as the first is greater than, less than or equal to
 * the second.
 */
package com.belrilin.surveytracker.util;

public class Utilities {
    public static int longCompare(long a, long b) {
        int result;

        if(a > b) {
            result = 1;
        } else if(a < b) {
            result = -1;
        } else {
            result = 0;
        }

        return result;
    }
}
