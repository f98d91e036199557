/*
 * Record of a note on a subdivision with its user, times and attached images; images nests
 * FirebaseImage records, and imageCount is kept as a string.
 */
package com.belrilin.surveytracker.data.stores.firebase;

import java.util.List;

public class FirebaseNote {
  public String id;
  public String marketId;
  public String territoryId;
  public String territoryName;
  public String subdivisionName;
  public String subdivisionId;
  public List<FirebaseImage> images;
  public String dateAdded;
  public String userName;
  public String userId;
  public String notes;
  public String dateTimeUploaded;
  public String imageCount;

}
