/*
 * Realm object pairing a type string with a list of numeric values, each held as a RealmDouble
 * row.
 */
package com.belrilin.surveytracker.data.repositories.realm;

import io.realm.RealmList;
import io.realm.RealmObject;

public class RealmGeometry extends RealmObject {
    private String type;
    /**
     * A flat list of numbers; this class does not group them into points.
     */
    private RealmList<RealmDouble> coordinates;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public RealmList<RealmDouble> getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(RealmList<RealmDouble> coordinates) {
        this.coordinates = coordinates;
    }
}
