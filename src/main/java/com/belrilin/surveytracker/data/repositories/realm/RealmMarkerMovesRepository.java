/*
 * Converts MarkerMoves models to and from RealmMarkerMoves records and performs the delete, find
 * and save operations that the repository base class declares. Records are keyed by subdivision
 * id, so find-one and delete both query the subdivisionId field. A save overwrites any earlier
 * record for that subdivision, including its whole location list. Both mappers walk the location
 * list element by element, turning each RealmLocation into a Location or back again, which keeps
 * the points in their stored order.
 */
package com.belrilin.surveytracker.data.repositories.realm;

import com.belrilin.surveytracker.data.model.Location;
import com.belrilin.surveytracker.data.model.MarkerMoves;
import com.belrilin.surveytracker.data.repositories.MarkerMovesRepository;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class RealmMarkerMovesRepository extends AbstractRealmRepository<MarkerMoves, Long> implements MarkerMovesRepository {

    @Override
    void executeDeleteAllTransaction(Realm realm) {
        realm.delete(RealmMarkerMoves.class);
    }

    @Override
    void executeDeleteTransaction(Realm realm, MarkerMoves o) {
        // Deletion is keyed by subdivision id, so removing a MarkerMoves removes the single record
        // held for that subdivision.
        RealmMarkerMoves markerMoves = realm.where(RealmMarkerMoves.class)
                .equalTo("subdivisionId", o.getSubdivisionId())
                .findFirst();

        markerMoves.deleteFromRealm();
    }

    @Override
    List<MarkerMoves> executeFindAllTransaction(Realm realm) {
        List<MarkerMoves> markerMoves = new ArrayList<>();
        for (RealmMarkerMoves realmMarkerMoves : realm.where(RealmMarkerMoves.class).findAll()) {
            markerMoves.add(createMarkerMovesFromRealmObject(realmMarkerMoves));
        }

        return markerMoves;
    }

    @Override
    MarkerMoves executeFindOneTransaction(Realm realm, Long id) {
        // The id argument is a subdivision id, and a subdivision with no stored record gives null.
        return createMarkerMovesFromRealmObject(
                realm.where(RealmMarkerMoves.class)
                        .equalTo("subdivisionId", id)
                        .findFirst()
        );
    }

    @Override
    void executeSaveTransaction(Realm realm, MarkerMoves o) {
        // Because the key is the subdivision id, this replaces an earlier record's comment, flag
        // and entire location list rather than adding to them.
        realm.copyToRealmOrUpdate(createRealmObjectFromMarkerMoves(o));
    }

    @Override
    void executeSaveTransaction(Realm realm, List<MarkerMoves> t) {
        // Input entries that share a subdivision id collapse into one stored record, since they
        // all write to the same primary key.
        RealmList<RealmMarkerMoves> markerMoves = new RealmList<>();
        for (MarkerMoves mo : t) {
            markerMoves.add(createRealmObjectFromMarkerMoves(mo));
        }

        realm.copyToRealmOrUpdate(markerMoves);
    }

    private MarkerMoves createMarkerMovesFromRealmObject(RealmMarkerMoves realmMarkerMoves) {

        if (realmMarkerMoves == null) {
            return null;
        }

        MarkerMoves markerMoves = new MarkerMoves();

        markerMoves.setSubdivisionId(realmMarkerMoves.getSubdivisionId());
        markerMoves.setComment(realmMarkerMoves.getComment());
        markerMoves.setUploaded(realmMarkerMoves.isUploaded());

        // Each stored point becomes a new Location that is appended in list order; this assumes
        // MarkerMoves supplies a non-null location list.
        for (RealmLocation realmLocation : realmMarkerMoves.getLocations()) {
            Location l = new Location();
            l.setLatitude(realmLocation.getLatitude());
            l.setLongitude(realmLocation.getLongitude());
            l.setTime(realmLocation.getTime());

            markerMoves.getLocations().add(l);
        }

        return markerMoves;
    }

    private RealmMarkerMoves createRealmObjectFromMarkerMoves(MarkerMoves markerMoves) {

        if (markerMoves == null) {
            return null;
        }

        // The RealmMarkerMoves constructor already provides an empty location list, so the loop
        // below can add to it directly.
        RealmMarkerMoves realmMarkerMoves = new RealmMarkerMoves();

        realmMarkerMoves.setSubdivisionId(markerMoves.getSubdivisionId());
        realmMarkerMoves.setComment(markerMoves.getComment());
        realmMarkerMoves.setUploaded(markerMoves.isUploaded());

        for (Location location : markerMoves.getLocations()) {
            RealmLocation rl = new RealmLocation();
            rl.setLatitude(location.getLatitude());
            rl.setLongitude(location.getLongitude());
            rl.setTime(location.getTime());

            realmMarkerMoves.getLocations().add(rl);
        }

        return realmMarkerMoves;
    }
}
