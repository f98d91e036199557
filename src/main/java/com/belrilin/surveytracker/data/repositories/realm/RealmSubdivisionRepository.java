/*
 * Stores Subdivision model objects in Realm, converting each to a RealmSubdivision row on write
 * and back to a fresh Subdivision on read. Each execute method receives its Realm from the
 * AbstractRealmRepository base and performs one query or write against RealmSubdivision, keyed by
 * its long id. Saves use copyToRealmOrUpdate, so writing a subdivision whose id is already stored
 * overwrites that row. Reads hand back detached model objects, so callers never hold live Realm
 * objects.
 */
package com.belrilin.surveytracker.data.repositories.realm;

import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.repositories.SubdivisionRepository;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class RealmSubdivisionRepository extends AbstractRealmRepository<Subdivision, Long> implements SubdivisionRepository {
    @Override
    public void executeDeleteAllTransaction(Realm realm) {
        // Clears the whole RealmSubdivision table.
        realm.delete(RealmSubdivision.class);
    }

    @Override
    public void executeDeleteTransaction(Realm realm, Subdivision object) {
        // Looks the row up by its long id; when nothing matches, the call does nothing.
        RealmSubdivision realmSubdivision = realm.where(RealmSubdivision.class).equalTo("id", object.getId()).findFirst();
        if (realmSubdivision != null) realmSubdivision.deleteFromRealm();
    }

    @Override
    public List<Subdivision> executeFindAllTransaction(Realm realm) {
        List<Subdivision> subdivisions = new ArrayList<>();

        // No filter or sort is applied, so the list follows whatever order Realm returns.
        RealmResults<RealmSubdivision> realmSubdivisions = realm.where(RealmSubdivision.class).findAll();

        for (RealmSubdivision realmSubdivision : realmSubdivisions) {
            subdivisions.add(createSubdivisionFromRealmObject(realmSubdivision));
        }

        return subdivisions;
    }

    @Override
    public Subdivision executeFindOneTransaction(Realm realm, Long id) {
        // Returns null when no row has this id, because the converter maps null to null.
        RealmSubdivision realmSubdivision = realm.where(RealmSubdivision.class).equalTo("id", id).findFirst();

        return createSubdivisionFromRealmObject(realmSubdivision);
    }

    @Override
    public void executeSaveTransaction(Realm realm, Subdivision object) {
        RealmSubdivision realmSubdivision = createRealmObjectFromSubdivision(object);
        // Replaces the stored row when the id already exists and inserts it otherwise.
        realm.copyToRealmOrUpdate(realmSubdivision);
    }

    @Override
    public void executeSaveTransaction(Realm realm, List<Subdivision> list) {
        // Unmanaged RealmSubdivision copies are gathered first so that a single
        // copyToRealmOrUpdate call writes the whole batch.
        RealmList<RealmSubdivision> subdivisions = new RealmList<>();

        for (Subdivision subdivision : list) {
            subdivisions.add(createRealmObjectFromSubdivision(subdivision));
        }

        realm.copyToRealmOrUpdate(subdivisions);
    }

    /**
     * Null-safe conversion to the model: copies the stored values into a new Subdivision, which
     * stays valid after the Realm closes.
     */
    private Subdivision createSubdivisionFromRealmObject(RealmSubdivision realmSubdivision) {
        if (realmSubdivision == null) {
            return null;
        }

        Subdivision subdivision = new Subdivision();

        subdivision.setId(realmSubdivision.getId());
        subdivision.setLatitude(realmSubdivision.getLatitude());
        subdivision.setLongitude(realmSubdivision.getLongitude());
        subdivision.setMarketId(realmSubdivision.getMarketId());
        subdivision.setMarketName(realmSubdivision.getMarketName());
        subdivision.setStatus(realmSubdivision.getStatus());
        subdivision.setStatusFlag(realmSubdivision.getStatusFlag());
        subdivision.setSubdivisionName(realmSubdivision.getSubdivisionName());
        subdivision.setTerritoryId(realmSubdivision.getTerritoryId());
        subdivision.setTerritoryName(realmSubdivision.getTerritoryName());
        subdivision.setUploaded(realmSubdivision.isUploaded());
        subdivision.setLotsAvailable(realmSubdivision.isLotsAvailable());

        return subdivision;
    }

    /**
     * Reverse mapping used by both saves; the result is an unmanaged object that becomes a stored
     * row only when passed to copyToRealmOrUpdate.
     */
    private RealmSubdivision createRealmObjectFromSubdivision(Subdivision subdivision) {
        if (subdivision == null) {
            return null;
        }

        RealmSubdivision realmSubdivision = new RealmSubdivision();

        realmSubdivision.setId(subdivision.getId());
        realmSubdivision.setLatitude(subdivision.getLatitude());
        realmSubdivision.setLongitude(subdivision.getLongitude());
        realmSubdivision.setMarketId(subdivision.getMarketId());
        realmSubdivision.setMarketName(subdivision.getMarketName());
        realmSubdivision.setStatus(subdivision.getStatus());
        realmSubdivision.setStatusFlag(subdivision.getStatusFlag());
        realmSubdivision.setSubdivisionName(subdivision.getSubdivisionName());
        realmSubdivision.setTerritoryId(subdivision.getTerritoryId());
        realmSubdivision.setTerritoryName(subdivision.getTerritoryName());
        realmSubdivision.setUploaded(subdivision.isUploaded());
        realmSubdivision.setLotsAvailable(subdivision.isLotsAvailable());

        return realmSubdivision;
    }
}
