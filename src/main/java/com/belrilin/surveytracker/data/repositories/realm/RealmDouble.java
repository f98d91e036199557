/*
 * Realm object holding one double, so numbers can be stored in a RealmList.
 */
package com.belrilin.surveytracker.data.repositories.realm;

import io.realm.RealmObject;

public class RealmDouble extends RealmObject {
    private double value;

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
