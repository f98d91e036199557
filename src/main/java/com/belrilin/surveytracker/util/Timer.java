/*
 * Logs and returns elapsed wall-clock times in milliseconds, labelled with the message given at
 * construction. start sets both the start time and the interval mark. Each markInterval reports
 * the time since the previous mark or since start, and finish reports the time since start and
 * resets both values to zero.
 */
package com.belrilin.surveytracker.util;

/**
 * Timer is a utility class for recording start time, end time, duration, and/or intervals.
 */
public class Timer {

    private long startTime;
    private long intervalMark;
    private String message = "";

    public Timer(String message) {
        this.message = message;
    }

    public long start() {
        Logger.println("Starting timer: " + message );
        startTime = intervalMark = System.currentTimeMillis();
        return startTime;
    }

    /**
     * Before start, or after finish, the previous mark is zero, so the result is the full current
     * time in milliseconds rather than an interval.
     */
    public long markInterval(String marker) {
        long last = intervalMark;
        intervalMark = System.currentTimeMillis();
        long interval = intervalMark - last;

        Logger.println("Timer interval: " + message + ":" + marker + ": " + interval + " ms");
        return interval;
    }

    public long finish() {
        long totalTime = System.currentTimeMillis() - startTime;

        Logger.println("Timer finished: " + message + ":total time: " + totalTime + " ms");

        startTime = intervalMark = 0;
        return totalTime;
    }
    
}
