// Stand-in for the Realm library (io.realm:realm-android-library), in memory, for running under
// Robolectric. A plain list: stored objects hold their own copies of their lists.
package io.realm;

import java.util.ArrayList;

/**
 * A list field of a model, or a plain list of models to pass to copyToRealmOrUpdate.
 */
public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
