/*
 * Declares get and set accessor pairs for a market's long id and its name.
 */
package io.realm;

public interface RealmMarketRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
}
