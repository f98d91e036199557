/*
 * Record of a point of interest with its position, type, owner and times; notes nests FirebaseNote
 * records.
 */
package com.belrilin.surveytracker.data.stores.firebase;

import java.util.List;

public class FirebasePOI {
  public String id;
  public String name;
  public String userId;
  public String marketId;
  public String type;
  public List<FirebaseNote> notes;
  public String lat;
  public String lng;
  public String userName;
  public String dateTimeAdded;
  public String dateTimeUploaded;

}
