/*
 * Declares get and set pairs for a trip: string id and name, start and end times, distance,
 * duration, market id, uploaded flag and a count.
 */
package io.realm;

import java.util.Date;

public interface RealmTripRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public Date realmGet$startTime();
    public void realmSet$startTime(Date value);
    public Date realmGet$endTime();
    public void realmSet$endTime(Date value);
    public double realmGet$distance();
    public void realmSet$distance(double value);
    public long realmGet$duration();
    public void realmSet$duration(long value);
    public long realmGet$marketId();
    public void realmSet$marketId(long value);
    public boolean realmGet$uploaded();
    public void realmSet$uploaded(boolean value);
    /**
     * Count is the only int here, while the other whole-number fields use long.
     */
    public int realmGet$count();
    public void realmSet$count(int value);
}
