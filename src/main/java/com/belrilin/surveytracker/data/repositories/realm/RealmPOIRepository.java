/*
 * Converts PointOfInterest models to and from RealmPOI records and performs the delete, find and
 * save operations that the repository base class declares. Lookups filter on the string id field
 * and map each hit into a new PointOfInterest, so callers hold plain objects that are detached
 * from Realm. Saves turn each model into an unmanaged RealmPOI and pass it to copyToRealmOrUpdate,
 * which inserts it or overwrites the stored point with the same id. For example, a point saved
 * again after its uploaded flag changes is updated in place, not duplicated.
 */
package com.belrilin.surveytracker.data.repositories.realm;

import com.belrilin.surveytracker.data.model.PointOfInterest;
import com.belrilin.surveytracker.data.repositories.PointOfInterestRepository;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class RealmPOIRepository extends AbstractRealmRepository<PointOfInterest, String> implements PointOfInterestRepository {

    @Override
    void executeDeleteAllTransaction(Realm realm) {
        realm.delete(RealmPOI.class);
    }

    @Override
    void executeDeleteTransaction(Realm realm, PointOfInterest o) {
        // The record is looked up again by id inside this Realm, because only a managed object can
        // be removed with deleteFromRealm.
        RealmPOI pointOfInterest = realm.where(RealmPOI.class)
                                        .equalTo("id", o.getId())
                                        .findFirst();

        pointOfInterest.deleteFromRealm();
    }

    @Override
    List<PointOfInterest> executeFindAllTransaction(Realm realm) {
        List<PointOfInterest> pointOfInterestList = new ArrayList<>();

        for (RealmPOI realmPointOfInterest : realm.where(RealmPOI.class).findAll()) {
            pointOfInterestList.add(createPOIFromRealmObject(realmPointOfInterest));
        }

        return pointOfInterestList;
    }

    @Override
    PointOfInterest executeFindOneTransaction(Realm realm, String id) {
        // Null when no point has this id.
        return createPOIFromRealmObject(realm.where(RealmPOI.class)
                                             .equalTo("id", id)
                                             .findFirst());
    }

    @Override
    void executeSaveTransaction(Realm realm, PointOfInterest o) {
        realm.copyToRealmOrUpdate(createRealmObjectFromPOI(o));
    }

    @Override
    void executeSaveTransaction(Realm realm, List<PointOfInterest> t) {
        // Gathering all the converted points first lets a single copyToRealmOrUpdate call write
        // them together.
        RealmList<RealmPOI> pois = new RealmList<>();

        for (PointOfInterest po : t) {
            pois.add(createRealmObjectFromPOI(po));
        }

        realm.copyToRealmOrUpdate(pois);
    }

    /**
     * Copies all eight fields, including timestamp and uploaded flag, into a new model object; a
     * field added to RealmPOI must be added here and in the reverse mapper below, or it will not
     * survive a save and reload.
     */
    private PointOfInterest createPOIFromRealmObject(RealmPOI realmPointOfInterest) {
        if (realmPointOfInterest == null) {
            return null;
        }

        PointOfInterest pointOfInterest = new PointOfInterest();
        pointOfInterest.setId(realmPointOfInterest.getId());
        pointOfInterest.setMarketId(realmPointOfInterest.getMarketId());
        pointOfInterest.setName(realmPointOfInterest.getName());
        pointOfInterest.setType(realmPointOfInterest.getType());
        pointOfInterest.setLatitude(realmPointOfInterest.getLatitude());
        pointOfInterest.setLongitude(realmPointOfInterest.getLongitude());
        pointOfInterest.setTimeStamp(realmPointOfInterest.getTimeStamp());
        pointOfInterest.setUploaded(realmPointOfInterest.isUploaded());

        return pointOfInterest;
    }

    /**
     * Null input gives null, matching the read-side mapper above.
     */
    private RealmPOI createRealmObjectFromPOI(PointOfInterest pointOfInterest) {
        if (pointOfInterest == null) {
            return null;
        }

        RealmPOI realmPointOfInterest = new RealmPOI();
        realmPointOfInterest.setId(pointOfInterest.getId());
        realmPointOfInterest.setMarketId(pointOfInterest.getMarketId());
        realmPointOfInterest.setName(pointOfInterest.getName());
        realmPointOfInterest.setType(pointOfInterest.getType());
        realmPointOfInterest.setLatitude(pointOfInterest.getLatitude());
        realmPointOfInterest.setLongitude(pointOfInterest.getLongitude());
        realmPointOfInterest.setTimeStamp(pointOfInterest.getTimeStamp());
        realmPointOfInterest.setUploaded(pointOfInterest.isUploaded());

        return realmPointOfInterest;
    }
}
