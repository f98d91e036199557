// Stand-in for the Realm library (io.realm:realm-android-library), in memory, for running under
// Robolectric. Queries scan every stored object, so this marker changes nothing.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that queries filter on often. The in-memory store does not build indexes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Index {
}
