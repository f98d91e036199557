/*
 * println writes to standard output; log puts the text into a log store newly created by
 * StoreFactory.
 */
package com.belrilin.surveytracker.util;

import com.belrilin.surveytracker.data.stores.StoreFactory;

/**
 * Logger.
 */
public class Logger {

    public static void println(String string) {
        System.out.println(string);
    }

    public static void log(String text) {
        StoreFactory.createLogStore().put(text);
    }
}
