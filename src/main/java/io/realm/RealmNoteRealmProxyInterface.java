/*
 * Declares paired accessors for a note's string id, text, timestamp, uploaded flag and container
 * id, with each setter taking the type its getter returns.
 */
package io.realm;

import java.util.Date;

public interface RealmNoteRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$notes();
    public void realmSet$notes(String value);
    /**
     * Date is a reference type, so the timestamp can be null, unlike the boolean flag.
     */
    public Date realmGet$timeStamp();
    public void realmSet$timeStamp(Date value);
    public boolean realmGet$uploaded();
    public void realmSet$uploaded(boolean value);
    public String realmGet$containerId();
    public void realmSet$containerId(String value);
}
