/*
 * Declares get and set pairs for a point of interest: string id, name and type, latitude and
 * longitude as doubles, a timestamp and an uploaded flag.
 */
package io.realm;

import java.util.Date;

public interface RealmPOIRealmProxyInterface {
    /**
     * Market id is a long, the same type as the id in the market accessors.
     */
    public long realmGet$marketId();
    public void realmSet$marketId(long value);
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$type();
    public void realmSet$type(String value);
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
    public Date realmGet$timeStamp();
    public void realmSet$timeStamp(Date value);
    public boolean realmGet$uploaded();
    public void realmSet$uploaded(boolean value);
}
