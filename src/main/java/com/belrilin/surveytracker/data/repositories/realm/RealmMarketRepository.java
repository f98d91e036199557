/*
 * Translates Market models to and from RealmMarket records and implements the delete, find and
 * save steps that the repository base class declares. Reads copy id and name into a new Market, so
 * the results are plain objects rather than live Realm ones. Saves build an unmanaged RealmMarket
 * and pass it to copyToRealmOrUpdate, which inserts a new row or overwrites the one that shares
 * its id.
 */
package com.belrilin.surveytracker.data.repositories.realm;

import com.belrilin.surveytracker.data.model.Market;
import com.belrilin.surveytracker.data.repositories.MarketRepository;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

public class RealmMarketRepository extends AbstractRealmRepository<Market, Long> implements MarketRepository {

    @Override
    public void executeDeleteAllTransaction(Realm realm) {
        realm.delete(RealmMarket.class);
    }

    @Override
    public void executeDeleteTransaction(Realm realm, Market o) {
        RealmMarket market = realm.where(RealmMarket.class)
                .equalTo("id", o.getId())
                .findFirst();

        market.deleteFromRealm();
    }

    @Override
    public List<Market> executeFindAllTransaction(Realm realm) {
        List<Market> markets = new ArrayList<>();
        for (RealmMarket realmMarket : realm.where(RealmMarket.class).findAll()) {
            markets.add(createMarketFromRealmObject(realmMarket));
        }
        return markets;
    }

    @Override
    public Market executeFindOneTransaction(Realm realm, Long id) {
        // Returns null when no market has this id, because findFirst yields null and the mapper
        // passes it through.
        return createMarketFromRealmObject(
                realm.where(RealmMarket.class)
                        .equalTo("id", id)
                        .findFirst()
        );
    }

    @Override
    public void executeSaveTransaction(Realm realm, Market o) {
        realm.copyToRealmOrUpdate(createRealmObjectFromMarket(o));
    }

    @Override
    public void executeSaveTransaction(Realm realm, List<Market> t) {
        // The batch is gathered in an unmanaged list and written with one call, and any markets
        // already stored under the same ids are overwritten.
        RealmList<RealmMarket> markets = new RealmList<>();
        for (Market mo : t) {
            markets.add(createRealmObjectFromMarket(mo));
        }

        realm.copyToRealmOrUpdate(markets);
    }

    /**
     * A null from a failed lookup passes straight through as null.
     */
    private Market createMarketFromRealmObject(RealmMarket realmMarket) {
        if (realmMarket == null) {
            return null;
        }

        Market market = new Market();

        market.setId(realmMarket.getId());
        market.setName(realmMarket.getName());

        return market;
    }

    private RealmMarket createRealmObjectFromMarket(Market market) {
        if (market == null) {
            return null;
        }

        RealmMarket realmMarket = new RealmMarket();
        realmMarket.setId(market.getId());
        realmMarket.setName(market.getName());

        return realmMarket;
    }
}
