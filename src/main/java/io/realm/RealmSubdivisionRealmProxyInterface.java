/*
 * Declares get and set pairs for a subdivision record. It carries its own long id and name,
 * coordinates, two status strings, availability flags for lots and sections, and an uploaded flag.
 * It also holds both the id and the name of its territory and its market.
 */
package io.realm;

public interface RealmSubdivisionRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$subdivisionName();
    public void realmSet$subdivisionName(String value);
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public String realmGet$statusFlag();
    public void realmSet$statusFlag(String value);
    /**
     * Territory and market each appear as a long id beside a String name, and each half has its
     * own setter.
     */
    public long realmGet$territoryId();
    public void realmSet$territoryId(long value);
    public String realmGet$territoryName();
    public void realmSet$territoryName(String value);
    public boolean realmGet$lotsAvailable();
    public void realmSet$lotsAvailable(boolean value);
    public boolean realmGet$sectionsAvailable();
    public void realmSet$sectionsAvailable(boolean value);
    public boolean realmGet$uploaded();
    public void realmSet$uploaded(boolean value);
    public long realmGet$marketId();
    public void realmSet$marketId(long value);
    public String realmGet$marketName();
    public void realmSet$marketName(String value);
}
