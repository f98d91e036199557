/*
 * Stores Trip model objects in Realm by converting them to and from RealmTrip rows matched on the
 * string "id" field. Reads copy each stored row into a new Trip, so callers receive plain objects
 * rather than Realm-managed ones. Writes build an unmanaged RealmTrip and upsert it with
 * copyToRealmOrUpdate, so saving a trip whose id already exists overwrites that row. The two
 * private converters copy the same nine fields in opposite directions and must be kept in step.
 */
package com.belrilin.surveytracker.data.repositories.realm;

import com.belrilin.surveytracker.data.model.Trip;
import com.belrilin.surveytracker.data.repositories.TripRepository;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class RealmTripRepository extends AbstractRealmRepository<Trip, String> implements TripRepository {

    @Override
    void executeDeleteAllTransaction(Realm realm) {

        realm.delete(RealmTrip.class);
    }

    @Override
    void executeDeleteTransaction(Realm realm, Trip entity) {

        // "id" is the field name on RealmTrip and must match its primary-key field exactly.
        RealmTrip realmTrip = realm.where(RealmTrip.class).equalTo("id", entity.getId()).findFirst();
        realmTrip.deleteFromRealm();
    }

    @Override
    List<Trip> executeFindAllTransaction(Realm realm) {

        List<Trip> trips = new ArrayList<>();

        // An unfiltered findAll returns every stored trip, and each one is converted, so the list
        // holds only detached copies.
        RealmResults<RealmTrip> realmTrips = realm.where(RealmTrip.class).findAll();

        for (RealmTrip nextRealmTrip : realmTrips) {

            trips.add(createTripFromRealmObject(nextRealmTrip));
        }

        return trips;
    }

    @Override
    Trip executeFindOneTransaction(Realm realm, String tripId) {

        // findFirst gives null when no trip has this id, and the converter passes that null back
        // to the caller.
        RealmTrip realmTrip = realm.where(RealmTrip.class).equalTo("id", tripId).findFirst();

        return createTripFromRealmObject(realmTrip);
    }

    @Override
    void executeSaveTransaction(Realm realm, Trip trip) {

        RealmTrip realmTrip = createRealmObjectFromTrip(trip);

        // Inserts a new row or replaces the row that has the same primary key.
        realm.copyToRealmOrUpdate(realmTrip);
    }

    @Override
    void executeSaveTransaction(Realm realm, List<Trip> trips) {

        // A RealmList created with new is unmanaged and serves only as the batch passed to
        // copyToRealmOrUpdate.
        List<RealmTrip> realmTrips = new RealmList<>();

        for (Trip nextTrip : trips) {

            realmTrips.add(createRealmObjectFromTrip(nextTrip));
        }

        realm.copyToRealmOrUpdate(realmTrips);
    }

    private Trip createTripFromRealmObject(RealmTrip realmTrip) {

        // Null is mapped to null, so a lookup that finds nothing returns null instead of an empty
        // Trip.
        if (realmTrip == null) {
            return null;
        }

        Trip trip = new Trip();

        trip.setId(realmTrip.getId());
        trip.setMarketId(realmTrip.getMarketId());

        trip.setName(realmTrip.getName());
        trip.setStartTime(realmTrip.getStartTime());
        trip.setEndTime(realmTrip.getEndTime());
        trip.setDistance(realmTrip.getDistance());
        trip.setDuration(realmTrip.getDuration());
        trip.setCount(realmTrip.getCount());
        trip.setUploaded(realmTrip.isUploaded());

        return trip;
    }

    private RealmTrip createRealmObjectFromTrip(Trip trip) {

        if (trip == null) {
            return null;
        }

        RealmTrip realmTrip = new RealmTrip();

        realmTrip.setId(trip.getId());
        realmTrip.setMarketId(trip.getMarketId());
        realmTrip.setName(trip.getName());
        realmTrip.setStartTime(trip.getStartTime());
        realmTrip.setEndTime(trip.getEndTime());
        realmTrip.setDistance(trip.getDistance());
        realmTrip.setDuration(trip.getDuration());
        realmTrip.setCount(trip.getCount());
        realmTrip.setUploaded(trip.isUploaded());

        return realmTrip;
    }
}
