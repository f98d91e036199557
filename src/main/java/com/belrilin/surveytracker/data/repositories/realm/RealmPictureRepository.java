/*
 * Stores Picture model objects in Realm by converting them to RealmPicture rows and back. Each
 * execute method works on a Realm handed in by the AbstractRealmRepository base and does one query
 * or write. Saves go through copyToRealmOrUpdate, so a picture whose id is already stored
 * overwrites that row rather than duplicating it. findAllByContainerId opens and closes its own
 * default Realm instead. Reads always return new Picture copies, never live Realm objects.
 */
package com.belrilin.surveytracker.data.repositories.realm;

import com.belrilin.surveytracker.data.model.Picture;
import com.belrilin.surveytracker.data.repositories.PictureRepository;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class RealmPictureRepository extends AbstractRealmRepository<Picture, String> implements PictureRepository {

    @Override
    void executeDeleteAllTransaction(Realm realm) {
        // Removes every RealmPicture row, with no filter.
        realm.delete(RealmPicture.class);
    }

    @Override
    void executeDeleteTransaction(Realm realm, Picture object) {
        // A missing id finds null, and the delete then does nothing rather than failing.
        RealmPicture realmPicture = realm.where(RealmPicture.class).equalTo("id", object.getId()).findFirst();
        if (realmPicture != null) realmPicture.deleteFromRealm();
    }

    @Override
    List<Picture> executeFindAllTransaction(Realm realm) {
        List<Picture> pictures = new ArrayList<>();

        RealmResults<RealmPicture> realmPictures = realm.where(RealmPicture.class).findAll();

        for (RealmPicture realmPicture : realmPictures) {
            pictures.add(createPictureFromRealmObject(realmPicture));
        }

        return pictures;
    }

    @Override
    Picture executeFindOneTransaction(Realm realm, String id) {
        RealmPicture realmPicture = realm.where(RealmPicture.class).equalTo("id", id).findFirst();

        // An unknown id yields null, which the converter passes straight through.
        return createPictureFromRealmObject(realmPicture);
    }

    @Override
    void executeSaveTransaction(Realm realm, Picture object) {
        RealmPicture realmPicture = createRealmObjectFromPicture(object);
        // Upsert by primary key: a Picture whose id already exists replaces the stored row.
        realm.copyToRealmOrUpdate(realmPicture);
    }

    @Override
    void executeSaveTransaction(Realm realm, List<Picture> list) {
        // Builds unmanaged copies first so the whole list is written in one copyToRealmOrUpdate
        // call.
        RealmList<RealmPicture> pictures = new RealmList<>();

        for (Picture picture : list) {
            pictures.add(createRealmObjectFromPicture(picture));
        }

        realm.copyToRealmOrUpdate(pictures);
    }

    @Override
    public List<Picture> findAllByContainerId(String containerId) {
        // Does not use a Realm from the base class: it opens the default Realm itself and closes
        // it below.
        Realm realm = Realm.getDefaultInstance();

        List<Picture> pictures = new ArrayList<>();
        RealmResults<RealmPicture> realmPictures = realm.where(RealmPicture.class)
                .equalTo("containerId", containerId)
                .findAll();
        for (RealmPicture realmPicture : realmPictures) {
            pictures.add(createPictureFromRealmObject(realmPicture));
        }

        // Closing invalidates the RealmResults, which is why each row was converted to a plain
        // Picture above.
        realm.close();

        return pictures;
    }

    /**
     * Null in, null out; otherwise copies all six stored values into a new Picture.
     */
    private Picture createPictureFromRealmObject(RealmPicture realmPicture) {
        if (realmPicture == null) {
            return null;
        }

        Picture picture = new Picture();

        picture.setContainerId(realmPicture.getContainerId());
        picture.setId(realmPicture.getId());
        picture.setFile(realmPicture.getFile());
        picture.setTimeStamp(realmPicture.getTimeStamp());
        picture.setUploadedUri(realmPicture.getUploadedUri());
        picture.setUploaded(realmPicture.isUploaded());

        return picture;
    }

    private RealmPicture createRealmObjectFromPicture(Picture picture) {
        if (picture == null) {
            return null;
        }

        RealmPicture realmPicture = new RealmPicture();

        realmPicture.setId(picture.getId());
        realmPicture.setContainerId(picture.getContainerId());
        realmPicture.setFile(picture.getFile());
        realmPicture.setTimeStamp(picture.getTimeStamp());
        realmPicture.setUploadedUri(picture.getUploadedUri());
        realmPicture.setUploaded(picture.isUploaded());

        return realmPicture;
    }
}
