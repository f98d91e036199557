/*
 * Stores Survey model objects in Realm as RealmSurvey rows, whose string key joins the survey's
 * tripId and subdivisionId. Each execute method works on the Realm passed in by the
 * AbstractRealmRepository base, while findAllByTripId opens and closes the default Realm itself.
 * The base type's id parameter is a Long, but find-one treats it as a subdivisionId and returns
 * the last matching survey, and delete recomputes the joined key. Saves use copyToRealmOrUpdate,
 * so saving the same trip and subdivision pair again overwrites the earlier row.
 */
package com.belrilin.surveytracker.data.repositories.realm;

import com.belrilin.surveytracker.data.model.Survey;
import com.belrilin.surveytracker.data.repositories.SurveyRepository;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class RealmSurveyRepository extends AbstractRealmRepository<Survey, Long> implements SurveyRepository {

    @Override
    void executeDeleteAllTransaction(Realm realm) {
        // Removes every stored survey, across all trips.
        realm.delete(RealmSurvey.class);
    }

    @Override
    void executeDeleteTransaction(Realm realm, Survey object) {
        // Matches on the surveyId key, built from tripId and subdivisionId as the save builds it.
        RealmSurvey realmSurvey = realm.where(RealmSurvey.class).equalTo("surveyId", object.getTripId() + object.getSubdivisionId())
                .findFirst();
        // When nothing matches, nothing is deleted and no error is raised.
        if (realmSurvey != null) realmSurvey.deleteFromRealm();
    }

    @Override
    List<Survey> executeFindAllTransaction(Realm realm) {
        List<Survey> surveys = new ArrayList<>();

        RealmResults<RealmSurvey> realmSurveys = realm.where(RealmSurvey.class).findAll();

        for (RealmSurvey realmSurvey : realmSurveys) {
            surveys.add(createSurveyFromRealmObject(realmSurvey));
        }

        return surveys;
    }

    @Override
    Survey executeFindOneTransaction(Realm realm, Long subdivisionId) {
        // Surveys from different trips can share a subdivisionId, so this gathers all of them
        // before choosing one.
        RealmResults<RealmSurvey> realmSurveys = realm.where(RealmSurvey.class).equalTo("subdivisionId", subdivisionId)
                .findAll();

        if (!realmSurveys.isEmpty()) {
            // Takes the last element of the unsorted results; with no matches the method falls
            // through and returns null.
            RealmSurvey realmSurvey = realmSurveys.last();
            if (realmSurvey != null) {
                return createSurveyFromRealmObject(realmSurvey);
            }
        }

        return null;
    }

    @Override
    void executeSaveTransaction(Realm realm, Survey object) {
        RealmSurvey realmSurvey = createRealmObjectFromSurvey(object);
        // Upsert on the derived surveyId, so the Survey must already hold the tripId and
        // subdivisionId that identify it.
        realm.copyToRealmOrUpdate(realmSurvey);
    }

    @Override
    void executeSaveTransaction(Realm realm, List<Survey> list) {
        // Converts every Survey first so the batch is written with a single copyToRealmOrUpdate
        // call.
        RealmList<RealmSurvey> surveys = new RealmList<>();

        for (Survey survey : list) {
            surveys.add(createRealmObjectFromSurvey(survey));
        }

        realm.copyToRealmOrUpdate(surveys);
    }

    @Override
    public List<Survey> findAllByTripId(String tripId) {

        // Opens the default Realm here and closes it below, so every row is copied to a plain
        // Survey before closing invalidates the results.
        Realm realm = Realm.getDefaultInstance();

        List<Survey> surveys = new ArrayList<>();
        RealmResults<RealmSurvey> realmSurveys = realm.where(RealmSurvey.class)
                .equalTo("tripId", tripId)
                .findAll();
        for (RealmSurvey realmSurvey : realmSurveys) {
            surveys.add(createSurveyFromRealmObject(realmSurvey));
        }

        realm.close();

        return surveys;
    }

    private Survey createSurveyFromRealmObject(RealmSurvey realmSurvey) {
        if (realmSurvey == null) {
            return null;
        }

        Survey survey = new Survey();
        // No surveyId is set on the Survey; it can be rebuilt from the tripId and subdivisionId
        // copied here.
        survey.setSubdivisionId(realmSurvey.getSubdivisionId());
        survey.setStatus(realmSurvey.getStatus());
        survey.setTripId(realmSurvey.getTripId());
        survey.setStartTime(realmSurvey.getStartTime());
        survey.setEndTime(realmSurvey.getEndTime());
        survey.setDistance(realmSurvey.getDistance());
        survey.setDuration(realmSurvey.getDuration());
        survey.setTotalDistance(realmSurvey.getTotalDistance());
        survey.setTotalDuration(realmSurvey.getTotalDuration());
        survey.setUser(realmSurvey.getUser());
        survey.setLatitude(realmSurvey.getLatitude());
        survey.setLongitude(realmSurvey.getLongitude());

        return survey;
    }

    private RealmSurvey createRealmObjectFromSurvey(Survey survey) {
        if (survey == null) {
            return null;
        }

        RealmSurvey realmSurvey = new RealmSurvey();
        // This is Java string concatenation, so a null tripId becomes the text "null" in the key,
        // for example "null15".
        realmSurvey.setSurveyId(survey.getTripId() + survey.getSubdivisionId());
        realmSurvey.setSubdivisionId(survey.getSubdivisionId());
        realmSurvey.setStatus(survey.getStatus());
        realmSurvey.setTripId(survey.getTripId());
        realmSurvey.setStartTime(survey.getStartTime());
        realmSurvey.setEndTime(survey.getEndTime());
        realmSurvey.setDistance(survey.getDistance());
        realmSurvey.setDuration(survey.getDuration());
        realmSurvey.setTotalDistance(survey.getTotalDistance());
        realmSurvey.setTotalDuration(survey.getTotalDuration());
        realmSurvey.setUser(survey.getUser());
        realmSurvey.setLatitude(survey.getLatitude());
        realmSurvey.setLongitude(survey.getLongitude());

        return realmSurvey;
    }
}
