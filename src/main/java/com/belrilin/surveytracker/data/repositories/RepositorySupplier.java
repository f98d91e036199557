/*
 * Builds one Realm-backed instance of each repository interface and hands them out through
 * getters. Callers must run createAllRepositories before using any getter, since every repository
 * field stays null until that method assigns it. isInitialized reports whether that setup has
 * happened.
 */
package com.belrilin.surveytracker.data.repositories;

import com.belrilin.surveytracker.data.repositories.realm.RealmHelper;
import com.belrilin.surveytracker.data.repositories.realm.RealmLocationRepository;
import com.belrilin.surveytracker.data.repositories.realm.RealmLotRepository;
import com.belrilin.surveytracker.data.repositories.realm.RealmLotSurveyRepository;
import com.belrilin.surveytracker.data.repositories.realm.RealmMarkerMovesRepository;
import com.belrilin.surveytracker.data.repositories.realm.RealmMarketRepository;
import com.belrilin.surveytracker.data.repositories.realm.RealmNoteRepository;
import com.belrilin.surveytracker.data.repositories.realm.RealmPOIRepository;
import com.belrilin.surveytracker.data.repositories.realm.RealmPictureRepository;
import com.belrilin.surveytracker.data.repositories.realm.RealmSubdivisionRepository;
import com.belrilin.surveytracker.data.repositories.realm.RealmSurveyRepository;
import com.belrilin.surveytracker.data.repositories.realm.RealmTripRepository;

public class RepositorySupplier {

    private SubdivisionRepository subdivisionRepository;
    private MarketRepository marketRepository;
    private LotRepository lotRepository;
    private PointOfInterestRepository pointOfInterestRepository;
    private NoteRepository noteRepository;
    private PictureRepository pictureRepository;

    private TripRepository tripRepository;
    private SurveyRepository surveyRepository;
    private LotSurveyRepository lotSurveyRepository;
    private MarkerMovesRepository markerMovesRepository;
    private LocationRepository locationRepository;

    /**
     * Realm is configured first and the repositories are created after it; calling this again
     * re-runs the Realm setup and replaces every repository with a new instance.
     */
    public void createAllRepositories() {
        RealmHelper realmHelper = new RealmHelper();
        // Must come before any repository is used, because each Realm repository opens
        // Realm.getDefaultInstance, and that call depends on the default configuration set here.
        realmHelper.init();

        subdivisionRepository = new RealmSubdivisionRepository();
        marketRepository = new RealmMarketRepository();
        lotRepository = new RealmLotRepository();
        pointOfInterestRepository = new RealmPOIRepository();
        noteRepository = new RealmNoteRepository();
        pictureRepository = new RealmPictureRepository();
        tripRepository = new RealmTripRepository();
        surveyRepository = new RealmSurveyRepository();
        lotSurveyRepository = new RealmLotSurveyRepository();
        markerMovesRepository = new RealmMarkerMovesRepository();
        locationRepository = new RealmLocationRepository();
    }

    /**
     * Tests only subdivisionRepository as the marker. It is null until createAllRepositories
     * assigns it, and that method assigns it first, before the other ten.
     */
    public boolean isInitialized() {
        return subdivisionRepository != null;
    }

    public SubdivisionRepository getSubdivisionRepository() {
        return subdivisionRepository;
    }

    public MarketRepository getMarketRepository() {
        return marketRepository;
    }

    public LotRepository getLotRepository() {
        return lotRepository;
    }

    public PointOfInterestRepository getPointOfInterestRepository() {
        return pointOfInterestRepository;
    }

    public NoteRepository getNoteRepository() {
        return noteRepository;
    }

    public PictureRepository getPictureRepository() {
        return pictureRepository;
    }

    public TripRepository getTripRepository() {
        return tripRepository;
    }

    public SurveyRepository getSurveyRepository() {
        return surveyRepository;
    }

    public LotSurveyRepository getLotSurveyRepository() {
        return lotSurveyRepository;
    }

    public MarkerMovesRepository getMarkerMovesRepository() {
        return markerMovesRepository;
    }

    public LocationRepository getLocationRepository() {
        return locationRepository;
    }
}
