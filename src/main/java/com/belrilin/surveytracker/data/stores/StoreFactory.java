/*
 * Maps each store interface to one concrete implementation, so callers such as StoreHelper only
 * ever see the interfaces. Every method builds a new instance on each call, which means a caller
 * that adds a listener attaches it to its own instance rather than to one shared across calls. To
 * change which backend a kind of record uses, only the matching method here needs to change.
 */
package com.belrilin.surveytracker.data.stores;

import com.belrilin.surveytracker.data.stores.firebase.FirebaseFinalizedTripStore;
import com.belrilin.surveytracker.data.stores.firebase.FirebaseImageStore;
import com.belrilin.surveytracker.data.stores.firebase.FirebaseLocationStore;
import com.belrilin.surveytracker.data.stores.firebase.FirebaseLogStore;
import com.belrilin.surveytracker.data.stores.firebase.FirebaseLotStatusStore;
import com.belrilin.surveytracker.data.stores.firebase.FirebaseMarkerMovesStore;
import com.belrilin.surveytracker.data.stores.firebase.FirebasePOIStore;
import com.belrilin.surveytracker.data.stores.firebase.FirebaseSubdivisionNotesStore;
import com.belrilin.surveytracker.data.stores.firebase.FirebaseSurveyStatusStore;
import com.belrilin.surveytracker.data.stores.firebase.FirebaseTripStore;
import com.belrilin.surveytracker.data.stores.firebase.FirebaseUpdateTripStore;

public class StoreFactory {

    /**
     * The three trip methods all return the TripStore type, but each is backed by a different
     * class, so callers pick plain, updated or finalized trip handling by which method they call.
     */
    public static TripStore createTripStore() {
        return new FirebaseTripStore();
    }

    public static TripStore createUpdateTripStore() {
        return new FirebaseUpdateTripStore();
    }

    public static TripStore createFinalizedTripStore() {
        return new FirebaseFinalizedTripStore();
    }

    public static LocationStore createLocationStore() {
        return new FirebaseLocationStore();
    }

    public static SurveyStatusStore createSurveyStatusStore() {
        return new FirebaseSurveyStatusStore();
    }

    public static LotStatusStore createLotStatusStore() {
        return new FirebaseLotStatusStore();
    }

    public static MarkerMovesStore createMarkerMovesStore() {
        return new FirebaseMarkerMovesStore();
    }

    public static LogStore createLogStore() {
        return new FirebaseLogStore();
    }

    public static PointOfInterestStore createPointOfInterestStore() {
        return new FirebasePOIStore();
    }

    /**
     * Notes are handed out through the subdivision-notes class; StoreHelper puts only subdivision
     * notes through it, while notes under a point of interest never reach this store.
     */
    public static NoteStore createSubdivisionNotesStore() {
        return new FirebaseSubdivisionNotesStore();
    }

    public static ImageStore createImageStore() {
        return new FirebaseImageStore();
    }
}
