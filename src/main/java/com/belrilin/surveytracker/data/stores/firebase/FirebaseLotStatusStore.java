/*
 * Uploads lot survey status changes to the lot status tree as pushed FirebaseLotStatus entries.
 * Each record joins the survey with its lot number and subdivision from the repositories, the
 * tracker's current position and the current login. Deleting removes nothing: it pushes a new
 * entry with the same data and sets its deleted flag.
 */
package com.belrilin.surveytracker.data.stores.firebase;

import android.location.Location;
import android.util.Log;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.LotSurvey;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.stores.LotStatusStore;
import com.belrilin.surveytracker.util.FormatUtilities;
import com.belrilin.surveytracker.util.MapsLocationTracker;

import java.util.Date;

public class FirebaseLotStatusStore extends AbstractFirebaseStore<LotSurvey> implements LotStatusStore {

  @Override
  public void uploadEntity(LotSurvey entity) {
      Log.d(getClass().getName(), "Uploading Lot Status Update... " + entity.getId());

      getDatabaseReference().push().setValue(createFirebaseObjectFromLotSurvey(entity)).addOnCompleteListener(new PushCompleteListener(entity));
  }

  @Override
  public void deleteEntity(LotSurvey entity) {
    Log.d(getClass().getName(), "Deleting Survey Status Update... " + entity.getId());

    // The pushed child is made first so that its key is kept and the deleted flag lands on the
    // same entry; that flag write has no listener, so only the main write is reported.
    DatabaseReference ref = getDatabaseReference().push();
    ref.setValue(createFirebaseObjectFromLotSurvey(entity)).addOnCompleteListener(new PushCompleteListener(entity));

    ref.child("deleted").setValue(true);

  }

  @Override
  protected DatabaseReference getDatabaseReference() {
    return FirebaseDatabase.getInstance().getReference(FirebaseReferences.getLotStatusReference());
  }

  private FirebaseLotStatus createFirebaseObjectFromLotSurvey(LotSurvey entity){
    FirebaseLotStatus ret = new FirebaseLotStatus();

    ret.lotId = String.valueOf(entity.getLotid());
    ret.lotStatus = entity.getSurveyname();
    // dateTimeAdded comes from the survey's own date, while dateTimeUploaded below is the time of
    // building.
    ret.dateTimeAdded = FormatUtilities.formatDateAndTimeForUpload(entity.getDate());

    //Retrieve lot number
    ret.lotNumber = SurveyTrackerApplication.getInstance().getRepositorySupplier().getLotRepository().findOne(entity.getId()).getLotnumber();

    //Retrieve Subdivision Name and Number
    Subdivision subdivision = SurveyTrackerApplication.getInstance().getRepositorySupplier().getSubdivisionRepository().findOne(entity.getSub_id());
    // Name, id, territory and market all come from the subdivision found by the survey's sub_id.
    ret.subdivisionName = subdivision.getSubdivisionName();
    ret.subdivisionId = String.valueOf(subdivision.getId());
    ret.territoryName = subdivision.getTerritoryName();
    ret.territoryId = String.valueOf(subdivision.getTerritoryId());

    //Get the current location
    Location currentLocation = MapsLocationTracker.getInstance().getCurrentLocation();
    // Without a current position, lat and lng stay null.
    if(currentLocation != null) {
      ret.lat = String.valueOf(currentLocation.getLatitude());
      ret.lng = String.valueOf(currentLocation.getLongitude());
    }

    //Get the current login
    ret.userName = SurveyTrackerApplication.getInstance().getLogin().getName();
    ret.userId = SurveyTrackerApplication.getInstance().getLogin().getNameid();

    //Get the market
    ret.marketId = String.valueOf(subdivision.getMarketId());

    // The build time, which falls after sign-in has completed.
    ret.dateTimeUploaded = FormatUtilities.formatDateAndTimeForUpload(new Date());
    return ret;
  }

}
