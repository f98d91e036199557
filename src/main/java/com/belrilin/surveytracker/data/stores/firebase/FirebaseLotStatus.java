/*
 * Record of one lot status change as uploaded: lot, status, times, position, user, market,
 * territory and subdivision, all as strings.
 */
package com.belrilin.surveytracker.data.stores.firebase;

public class FirebaseLotStatus {
  public String lotId;
  public String lotNumber;
  public String lotStatus;
  public String dateTimeAdded;
  public String dateTimeUploaded;
  public String lat;
  public String lng;
  public String userName;
  public String userId;
  public String marketId;
  public String territoryName;
  public String territoryId;
  public String subdivisionName;
  public String subdivisionId;

}
