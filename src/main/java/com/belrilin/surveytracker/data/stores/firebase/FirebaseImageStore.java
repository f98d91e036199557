/*
 * Uploads a picture's file to Firebase Storage under the images path with a random name, and
 * reports its download URL to listeners through PutFileCompleteListener. Deleting a picture does
 * nothing.
 */
package com.belrilin.surveytracker.data.stores.firebase;

import android.net.Uri;
import android.util.Log;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.belrilin.surveytracker.data.model.Picture;
import com.belrilin.surveytracker.data.repositories.RepositoryFactory;
import com.belrilin.surveytracker.data.stores.ImageStore;
import com.belrilin.surveytracker.data.stores.StoreFactory;

import java.util.UUID;

public class FirebaseImageStore extends AbstractFirebaseStore<Picture> implements ImageStore {

  @Override
  public void uploadEntity(Picture entity) {
    Log.d(getClass().getName(), "Uploading picture... " + entity.getFile());

    // The picture's file string is parsed as a Uri, and putFile reads the file content from that
    // Uri.
    Uri file = Uri.parse(entity.getFile());

    try {
      StorageReference ref = getStorageReference(file);
      PutFileCompleteListener listener = new PutFileCompleteListener(entity);
      ref.putFile(file).addOnSuccessListener(listener).addOnFailureListener(listener);
    }
    catch (SecurityException e)
    {
      // If reading the file throws SecurityException, the picture is deleted through
      // RepositoryFactory and a log entry records it; no listener event fires on this path.
      RepositoryFactory.deletePicture(entity);
      StoreFactory.createLogStore().put("SecurityException: picture file not uploaded and deleted: " + entity.getFile());
    }
  }

  @Override
  public void deleteEntity(Picture entity) {

  }

  private StorageReference getStorageReference(Uri file) {
    // The name is a random UUID plus the file's last path segment, so a file ending in IMG_1.jpg
    // goes to <images>/<uuid>.IMG_1.jpg, and repeated uploads of one file get distinct paths.
    return FirebaseStorage.getInstance().getReferenceFromUrl(FirebaseReferences.getStoragePathReference()).child(FirebaseReferences.getImagesReference() + "/" + UUID.randomUUID().toString() + "." + file.getLastPathSegment());
  }

  @Override
  protected DatabaseReference getDatabaseReference() {
    return null;
  }

}
