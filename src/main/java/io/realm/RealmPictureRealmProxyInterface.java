/*
 * Declares get and set pairs for a picture record: string id, file, uploaded URI, timestamp,
 * uploaded flag and container id.
 */
package io.realm;

import java.util.Date;

public interface RealmPictureRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$file();
    public void realmSet$file(String value);
    public String realmGet$uploadedUri();
    public void realmSet$uploadedUri(String value);
    public Date realmGet$timeStamp();
    public void realmSet$timeStamp(Date value);
    public boolean realmGet$uploaded();
    public void realmSet$uploaded(boolean value);
    /**
     * Container id is a String, the same type the note interface uses for it.
     */
    public String realmGet$containerId();
    public void realmSet$containerId(String value);
}
