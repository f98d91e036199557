/*
 * Stores and loads Lot objects through Realm by converting each one to a RealmLot and back. The
 * execute methods override AbstractRealmRepository hooks and work on the Realm they are given,
 * while findAllBySubdivisionId opens and closes its own default instance. Conversion in both
 * directions copies only the identifier, lot number, subdivision, survey name and status fields.
 * It also copies the first ring of the geometry, flattened to alternating x and y values.
 */
package com.belrilin.surveytracker.data.repositories.realm;

import com.belrilin.surveytracker.data.model.Geometry;
import com.belrilin.surveytracker.data.model.Lot;
import com.belrilin.surveytracker.data.repositories.LotRepository;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class RealmLotRepository extends AbstractRealmRepository<Lot, Long> implements LotRepository {
    @Override
    void executeDeleteAllTransaction(Realm realm) {
        realm.delete(RealmLot.class);
    }

    @Override
    void executeDeleteTransaction(Realm realm, Lot target) {
        // Expects a stored row with the target's id, since findFirst returns null when none
        // matches.
        realm.where(RealmLot.class)
                .equalTo("id", target.getId())
                .findFirst()
                .deleteFromRealm();
    }

    @Override
    List<Lot> executeFindAllTransaction(Realm realm) {
        List<Lot> results = new ArrayList<>();
        for(RealmLot realmLot : realm.where(RealmLot.class).findAll()) {
            results.add(createLotFromRealmObject(realmLot));
        }
        return results;
    }

    @Override
    Lot executeFindOneTransaction(Realm realm, Long id) {
        // When no row has this id, findFirst returns null and createLotFromRealmObject passes that
        // null back as the result.
        return createLotFromRealmObject(realm.where(RealmLot.class).equalTo("id", id).findFirst());
    }

    @Override
    void executeSaveTransaction(Realm realm, Lot target) {
        realm.copyToRealmOrUpdate(createRealmObjectFromLot(target));
    }

    @Override
    void executeSaveTransaction(Realm realm, List<Lot> targets) {
        List<RealmLot> realmLots = new RealmList<>();
        for(Lot target : targets) {
            realmLots.add(createRealmObjectFromLot(target));
        }
        realm.copyToRealmOrUpdate(realmLots);
    }

    @Override
    public List<Lot> findAllBySubdivisionId(long subdivisionId) {
        List<Lot> results = new ArrayList<>();
        // Results are copied into plain Lot objects before close, because RealmLot rows read from
        // this instance cannot be used after it is closed.
        Realm realm = Realm.getDefaultInstance();
        for(RealmLot realmLot : realm.where(RealmLot.class).equalTo("sub_id", subdivisionId).findAll()) {
            results.add(createLotFromRealmObject(realmLot));
        }
        realm.close();
        return results;
    }

    private Lot createLotFromRealmObject(RealmLot source) {
        if(source == null) {
            return null;
        }
        Lot result = new Lot();

        result.setId(source.getId());
        result.setLotid(source.getLotid());
        result.setLotnumber(source.getLotnumber());
        result.setSub_id(source.getSub_id());
        result.setSurveyname(source.getSurveyname());
        result.setCstatus(source.getCstatus());

        // geometry: flat list of x/y values back into a single ring of points
        result.setGeometry(new Geometry());
        List<RealmDouble> doubles = source.getGeometry().getCoordinates();
        // Integer division pairs the flat values: 6 values give 3 points, (x0,y0), (x1,y1),
        // (x2,y2). An odd count such as 7 still gives 3 points, and the last value is ignored. The
        // result always has exactly one ring.
        double[][][] coordinates = new double[1][doubles.size() / 2][2];
        for(int i = 0; i < coordinates[0].length; i++) {
            coordinates[0][i][0] = doubles.get(2 * i).getValue();
            coordinates[0][i][1] = doubles.get(2 * i + 1).getValue();
        }
        result.getGeometry().setCoordinates(coordinates);

        return result;
    }

    private RealmLot createRealmObjectFromLot(Lot source) {
        if(source == null) {
            return null;
        }
        RealmLot result = new RealmLot();

        result.setId(source.getId());
        result.setLotid(source.getLotid());
        result.setLotnumber(source.getLotnumber());
        result.setSub_id(source.getSub_id());
        result.setSurveyname(source.getSurveyname());
        result.setCstatus(source.getCstatus());

        // geometry: first ring flattened into x/y pairs
        result.setGeometry(new RealmGeometry());
        // Only ring 0 is stored: with coordinates of shape [2][4][2], the 4 points of the first
        // ring become 8 RealmDouble values and the second ring is not saved.
        double[][][] coordinates = source.getGeometry().getCoordinates();
        RealmList<RealmDouble> doubles = new RealmList<>();
        for(int i = 0; i < coordinates[0].length; i++) {
            RealmDouble x = new RealmDouble();
            x.setValue(coordinates[0][i][0]);
            doubles.add(x);
            RealmDouble y = new RealmDouble();
            y.setValue(coordinates[0][i][1]);
            doubles.add(y);
        }
        result.getGeometry().setCoordinates(doubles);

        return result;
    }
}
