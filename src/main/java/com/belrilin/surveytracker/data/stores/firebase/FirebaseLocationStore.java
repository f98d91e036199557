/*
 * Appends each location under its trip's node in the trips tree, as a FirebaseLocation whose
 * fields are all strings; delete does nothing.
 */
package com.belrilin.surveytracker.data.stores.firebase;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.belrilin.surveytracker.data.model.Location;
import com.belrilin.surveytracker.data.stores.LocationStore;
import com.belrilin.surveytracker.util.FormatUtilities;

import java.util.Date;

public class FirebaseLocationStore extends AbstractFirebaseStore<Location> implements LocationStore {

  @Override
  public void uploadEntity(Location entity) {
    // push makes a new child key for every write, so putting the same location twice stores two
    // entries.
    getDatabaseReference().child(entity.getTripId()).child(FirebaseReferences.getLocationsReference()).push().setValue(createFirebaseObjectFromLocation(entity)).addOnCompleteListener(new PushCompleteListener(entity));
  }

  @Override
  public void deleteEntity(Location entity) {}

  @Override
  protected DatabaseReference getDatabaseReference() {
    return FirebaseDatabase.getInstance().getReference(FirebaseReferences.getTripsReference());
  }

  /**
   * Numbers become strings through String.valueOf, and the fix time in milliseconds goes to the
   * upload date format; routeId repeats the trip id used in the path.
   */
  private FirebaseLocation createFirebaseObjectFromLocation(Location location){
    FirebaseLocation ret = new FirebaseLocation();

    ret.lat = String.valueOf(location.getLatitude());
    ret.lng = String.valueOf(location.getLongitude());
    ret.gpsTimeStamp = FormatUtilities.formatDateAndTimeForUpload(new Date(location.getTime()));
    ret.routeId = location.getTripId();
    ret.segmentId = String.valueOf(location.getSegmentId());
    ret.subdivisionId = String.valueOf(location.getSubdivisionId());

    return ret;
  }

}
