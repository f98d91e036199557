// Stand-in for the Realm library (io.realm:realm-android-library), in memory, for running under
// Robolectric. Kept at run time so that the in-memory store finds the key field by reflection.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field whose value identifies a stored object: copyToRealmOrUpdate replaces the stored
 * object with the same value instead of adding one.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
