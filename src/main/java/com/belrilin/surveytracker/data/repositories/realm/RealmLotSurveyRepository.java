/*
 * Maps LotSurvey model objects to and from RealmLotSurvey records and carries out the Realm
 * operations that the repository base class declares: delete one or all, find one or all, and save
 * one or many, plus a query by subdivision. Each read copies every matched record field by field
 * into a new LotSurvey, so callers get plain objects rather than live Realm ones. Each save builds
 * an unmanaged RealmLotSurvey and hands it to copyToRealmOrUpdate, which inserts a new row or
 * overwrites the one with the same primary key.
 */
package com.belrilin.surveytracker.data.repositories.realm;

import com.belrilin.surveytracker.data.model.LotSurvey;
import com.belrilin.surveytracker.data.repositories.LotSurveyRepository;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class RealmLotSurveyRepository extends AbstractRealmRepository<LotSurvey, Long> implements LotSurveyRepository {

    @Override
    void executeDeleteAllTransaction(Realm realm) {
        realm.delete(RealmLotSurvey.class);
    }

    @Override
    void executeDeleteTransaction(Realm realm, LotSurvey o) {
        RealmLotSurvey realmLotSurvey = realm.where(RealmLotSurvey.class)
                .equalTo("id", o.getId())
                .findFirst();

        realmLotSurvey.deleteFromRealm();
    }

    @Override
    List<LotSurvey> executeFindAllTransaction(Realm realm) {
        List<LotSurvey> lotSurveys = new ArrayList<>();

        for (RealmLotSurvey realmLotSurvey : realm.where(RealmLotSurvey.class).findAll()) {
            lotSurveys.add(createLotSurveyFromRealmObject(realmLotSurvey));
        }

        return lotSurveys;
    }

    @Override
    LotSurvey executeFindOneTransaction(Realm realm, Long id) {
        // findFirst yields null when no row has this id, and the mapper passes that null through,
        // so a missing survey gives a null result rather than an exception.
        return createLotSurveyFromRealmObject(realm.where(RealmLotSurvey.class).equalTo("id", id).findFirst());
    }

    @Override
    void executeSaveTransaction(Realm realm, LotSurvey o) {
        // copyToRealmOrUpdate must run inside a write transaction and overwrites any stored row
        // with the same primary key, so saving the same survey twice replaces it instead of
        // duplicating it.
        realm.copyToRealmOrUpdate(createRealmObjectFromLotSurvey(o));
    }

    @Override
    void executeSaveTransaction(Realm realm, List<LotSurvey> t) {
        // Collecting every converted survey first lets a single copyToRealmOrUpdate call write the
        // whole batch.
        RealmList<RealmLotSurvey> surveys = new RealmList<>();
        for (LotSurvey so : t) {
            surveys.add(createRealmObjectFromLotSurvey(so));
        }

        realm.copyToRealmOrUpdate(surveys);
    }

    @Override
    public List<LotSurvey> findAllBySubdivisionId(long subdivisionId) {

        // Opens its own Realm instance instead of receiving one from the base class, so this
        // method is responsible for closing it.
        Realm realm = Realm.getDefaultInstance();
        List<LotSurvey> lotSurveys = new ArrayList<>();
        // The string sub_id must match the stored field name exactly, because Realm checks query
        // field names only at runtime.
        for (RealmLotSurvey realmLotSurvey : realm.where(RealmLotSurvey.class).equalTo("sub_id", subdivisionId).findAll()) {
            lotSurveys.add(createLotSurveyFromRealmObject(realmLotSurvey));
        }
        // Closing here works because each result was already copied into a plain LotSurvey; live
        // Realm objects could not be read once the instance is closed.
        realm.close();
        return lotSurveys;
    }

    /**
     * Copies all eight fields into a new detached LotSurvey, and a field added to the record but
     * not copied here will be lost on reads.
     */
    private LotSurvey createLotSurveyFromRealmObject(RealmLotSurvey realmLotSurvey) {

        if (realmLotSurvey == null) {
            return null;
        }

        LotSurvey lotSurvey = new LotSurvey();
        lotSurvey.setId(realmLotSurvey.getId());
        lotSurvey.setLotid(realmLotSurvey.getLotid());
        lotSurvey.setSub_id(realmLotSurvey.getSub_id());
        lotSurvey.setSurveyname(realmLotSurvey.getSurveyname());
        lotSurvey.setDate(realmLotSurvey.getDate());
        lotSurvey.setUser(realmLotSurvey.getUser());
        lotSurvey.setLatitude(realmLotSurvey.getLatitude());
        lotSurvey.setLongitude(realmLotSurvey.getLongitude());

        return lotSurvey;
    }

    private RealmLotSurvey createRealmObjectFromLotSurvey(LotSurvey lotSurvey) {

        // Null in gives null out, which mirrors the read-side mapper above.
        if (lotSurvey == null) {
            return null;
        }

        RealmLotSurvey realmLotSurvey = new RealmLotSurvey();
        realmLotSurvey.setId(lotSurvey.getId());
        realmLotSurvey.setLotid(lotSurvey.getLotid());
        realmLotSurvey.setSub_id(lotSurvey.getSub_id());
        realmLotSurvey.setSurveyname(lotSurvey.getSurveyname());
        realmLotSurvey.setDate(lotSurvey.getDate());
        realmLotSurvey.setUser(lotSurvey.getUser());
        realmLotSurvey.setLatitude(lotSurvey.getLatitude());
        realmLotSurvey.setLongitude(lotSurvey.getLongitude());

        return realmLotSurvey;
    }
}
