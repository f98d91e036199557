/*
 * Plain record of an image's id, date added, user id and storage URL, in public fields for
 * Firebase to map.
 */
package com.belrilin.surveytracker.data.stores.firebase;

public class FirebaseImage {
  public String id;
  public String dateAdded;
  public String userId;
  public String storageURL;
}
