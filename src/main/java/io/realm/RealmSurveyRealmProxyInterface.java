/*
 * Declares get and set pairs for a survey: user, subdivision id, start and end times, distance and
 * duration with separate totals, string survey and trip ids, a status and coordinates.
 */
package io.realm;

import java.util.Date;

public interface RealmSurveyRealmProxyInterface {
    public String realmGet$user();
    public void realmSet$user(String value);
    /**
     * Subdivision id is a long, the same type as the subdivision's own id.
     */
    public long realmGet$subdivisionId();
    public void realmSet$subdivisionId(long value);
    public Date realmGet$startTime();
    public void realmSet$startTime(Date value);
    public Date realmGet$endTime();
    public void realmSet$endTime(Date value);
    public double realmGet$distance();
    public void realmSet$distance(double value);
    public long realmGet$duration();
    public void realmSet$duration(long value);
    /**
     * Totals are declared apart from the plain distance and duration but keep the same double and
     * long types.
     */
    public double realmGet$totalDistance();
    public void realmSet$totalDistance(double value);
    public long realmGet$totalDuration();
    public void realmSet$totalDuration(long value);
    public String realmGet$surveyId();
    public void realmSet$surveyId(String value);
    public String realmGet$tripId();
    public void realmSet$tripId(String value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
}
