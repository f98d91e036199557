/*
 * Uploads marker moves to the marker moves tree as pushed FirebaseMarkerMoves records built from
 * the move, its subdivision and the current login. The new position and move time come from the
 * last recorded location; the old position comes from the one before it or, failing that, from the
 * subdivision's stored coordinates. Deleting pushes a copy flagged deleted rather than removing
 * anything.
 */
package com.belrilin.surveytracker.data.stores.firebase;

import android.util.Log;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Location;
import com.belrilin.surveytracker.data.model.MarkerMoves;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.stores.MarkerMovesStore;
import com.belrilin.surveytracker.util.FormatUtilities;

import java.util.Date;
import java.util.List;

public class FirebaseMarkerMovesStore extends AbstractFirebaseStore<MarkerMoves> implements MarkerMovesStore {

  @Override
  public void uploadEntity(MarkerMoves entity) {

    Log.d(getClass().getName(), "Uploading Marker Moves Update... " + entity.getSubdivisionId());

    getDatabaseReference().push().setValue(createFirebaseObjectFromMarkerMoves(entity)).addOnCompleteListener(new PushCompleteListener(entity));
  }

  @Override
  public void deleteEntity(MarkerMoves entity) {
    Log.d(getClass().getName(), "Deleting Marker Moves Update... " + entity.getSubdivisionId());

    // The key is kept so that the deleted flag goes to the same pushed entry; only the main write
    // reports to listeners.
    DatabaseReference ref = getDatabaseReference().push();
    ref.setValue(createFirebaseObjectFromMarkerMoves(entity)).addOnCompleteListener(new PushCompleteListener(entity));

    ref.child("deleted").setValue(true);
  }

  @Override
  protected DatabaseReference getDatabaseReference() {
    return FirebaseDatabase.getInstance().getReference(FirebaseReferences.getMarkerMovesReference());
  }

  private FirebaseMarkerMoves createFirebaseObjectFromMarkerMoves(MarkerMoves entity) {
    FirebaseMarkerMoves ret = new FirebaseMarkerMoves();

    ret.comment = entity.getComment();

    // Subdivision name, id, territory, market and fallback coordinates all come from this one
    // lookup.
    Subdivision subdivision = SurveyTrackerApplication.getInstance().getRepositorySupplier().getSubdivisionRepository().findOne(entity.getSubdivisionId());
    ret.subdivisionName = subdivision.getSubdivisionName();
    ret.subdivisionId = String.valueOf(subdivision.getId());
    ret.territoryName = subdivision.getTerritoryName();
    ret.territoryId = String.valueOf(subdivision.getTerritoryId());
    
    //Start from the subdivision's stored position
    ret.latOld = String.valueOf(subdivision.getLatitude());
    ret.lngOld = String.valueOf(subdivision.getLongitude());

    //Get the current login
    ret.userName = SurveyTrackerApplication.getInstance().getLogin().getName();
    ret.userId = SurveyTrackerApplication.getInstance().getLogin().getNameid();

    //Get the market
    ret.marketId = String.valueOf(subdivision.getMarketId());

    // With a null or empty list, latNew, lngNew and dateTimeMoved stay null and the old position
    // keeps the subdivision's coordinates.
    List<Location> locations = entity.getLocations();
    if(locations != null && !locations.isEmpty()) {
      ret.dateTimeMoved = FormatUtilities.formatDateAndTimeForUpload(new Date(locations.get(locations.size()-1).getTime()));
      ret.latNew = String.valueOf(locations.get(locations.size() - 1).getLatitude());
      ret.lngNew = String.valueOf(locations.get(locations.size() - 1).getLongitude());

      // Example: locations A, B, C give new = C and old = B; a single location A gives new = A and
      // old = the subdivision's stored position.
      if(locations.size() > 1) {
        ret.latOld = String.valueOf(locations.get(locations.size() - 2).getLatitude());
        ret.lngOld = String.valueOf(locations.get(locations.size() - 2).getLongitude());
      }
    }

    // Upload time is when the record is built, separate from dateTimeMoved, which is the last
    // location's time.
    ret.dateTimeUploaded = FormatUtilities.formatDateAndTimeForUpload(new Date());

    return ret;

  }

}
