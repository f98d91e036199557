/*
 * Stores Location model objects in Realm by copying them to and from RealmLocation rows keyed by
 * time. The generic operations come from AbstractRealmRepository through its transaction hooks,
 * and each hook converts between the two types. The three trip-id methods open and close their own
 * default Realm. The two that return data copy each row into a plain Location before closing.
 */
package com.belrilin.surveytracker.data.repositories.realm;

import com.belrilin.surveytracker.data.model.Location;
import com.belrilin.surveytracker.data.repositories.LocationRepository;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class RealmLocationRepository extends AbstractRealmRepository<Location, Long> implements LocationRepository {

    /**
     * Field name used in the key queries; it must match RealmLocation's primary key field.
     */
    private static String KEY = "time";

    @Override
    public void executeDeleteAllTransaction(Realm realm) {
        realm.delete(RealmLocation.class);
    }

    @Override
    public void executeDeleteTransaction(Realm realm, Location entity) {
        // If no row has this time, findFirst gives null and the next line throws, which cancels
        // the delete transaction in the base class.
        RealmLocation realmObject = realm.where(RealmLocation.class).equalTo(KEY, entity.getTime()).findFirst();
        realmObject.deleteFromRealm();
    }

    @Override
    public List<Location> executeFindAllTransaction(Realm realm) {
        List<Location> locations = new ArrayList<>();
        RealmResults<RealmLocation> realmObjects = realm.where(RealmLocation.class).findAll();

        for(RealmLocation realmLocation : realmObjects) {
            locations.add(createLocationFromRealmObject(realmLocation));
        }

        return locations;
    }

    @Override
    public Location executeFindOneTransaction(Realm realm, Long id) {
        RealmLocation realmLocation = realm.where(RealmLocation.class).equalTo(KEY, id).findFirst();
        // Returns null when no row has the id, through the null check in
        // createLocationFromRealmObject.
        return createLocationFromRealmObject(realmLocation);
    }

    @Override
    public void executeSaveTransaction(Realm realm, Location entity) {
        RealmLocation realmLocation = createRealmObjectFromLocation(entity);
        // An existing row with the same time is overwritten with the new values.
        realm.copyToRealmOrUpdate(realmLocation);
    }

    @Override
    public void executeSaveTransaction(Realm realm, List<Location> entities) {
        RealmList<RealmLocation> realmObjects = new RealmList<>();

        for(Location location : entities) {
            realmObjects.add(createRealmObjectFromLocation(location));
        }

        // Entries are written in list order, so when two entries share a time, the one later in
        // the list is the one stored.
        realm.copyToRealmOrUpdate(realmObjects);
    }

    @Override
    public List<Location> findAllByTripId(String tripId) {
        Realm realm = Realm.getDefaultInstance();
        List<Location> locations = new ArrayList<>();

        // Rows are copied into Location objects before realm.close, because managed rows cannot be
        // read once the Realm is closed.
        RealmResults<RealmLocation> realmLocations = realm.where(RealmLocation.class).equalTo("tripId", tripId).findAll();
        for(RealmLocation location : realmLocations) {
            locations.add(createLocationFromRealmObject(location));
        }

        realm.close();
        return locations;
    }

    @Override
    public Location findLastByTripId(String tripId) {
        Realm realm = Realm.getDefaultInstance();

        // Sorts by ascending time, so the last row is the latest. For example, times 100, 250 and
        // 180 sort to 100, 180, 250, and the location at 250 is returned.
        RealmResults<RealmLocation> results = realm.where(RealmLocation.class).equalTo("tripId", tripId).sort("time").findAll();

        // With no rows for this trip, the Realm is closed before returning null.
        if(results.isEmpty()) {
            realm.close();
            return null;
        }

        // Takes the last row in time order.
        Location lastLocation = createLocationFromRealmObject(results.last());

        realm.close();
        return lastLocation;
    }

    @Override
    public void deleteAllByTripId(String tripId) {
        Realm realm = Realm.getDefaultInstance();

        // Deletes inside its own transaction and, unlike the base class operations, fires no
        // repository change event.
        realm.beginTransaction();

        RealmResults<RealmLocation> results = realm.where(RealmLocation.class).equalTo("tripId", tripId).findAll();
        results.deleteAllFromRealm();

        realm.commitTransaction();
        realm.close();
    }

    /**
     * Copies all six fields into a new plain Location; a null row gives null.
     */
    private Location createLocationFromRealmObject(RealmLocation realmLocation) {
        if(realmLocation == null) {
            return null;
        }

        Location location = new Location();
        location.setLatitude(realmLocation.getLatitude());
        location.setLongitude(realmLocation.getLongitude());
        location.setTripId(realmLocation.getTripId());
        location.setSubdivisionId(realmLocation.getSubdivisionId());
        location.setSegmentId(realmLocation.getSegmentId());
        location.setTime(realmLocation.getTime());

        return location;
    }

    /**
     * Builds an unmanaged RealmLocation; copyToRealmOrUpdate then writes its values into the
     * database. A null location gives null.
     */
    private RealmLocation createRealmObjectFromLocation(Location location) {
        if(location == null) {
            return null;
        }

        RealmLocation realmLocation = new RealmLocation();
        realmLocation.setTripId(location.getTripId());
        realmLocation.setLatitude(location.getLatitude());
        realmLocation.setLongitude(location.getLongitude());
        realmLocation.setSegmentId(location.getSegmentId());
        realmLocation.setSubdivisionId(location.getSubdivisionId());
        realmLocation.setTime(location.getTime());

        return realmLocation;
    }
}
