/*
 * Record of one marker move: subdivision, old and new position, comment, times, user, market and
 * territory, all as strings.
 */
package com.belrilin.surveytracker.data.stores.firebase;

public class FirebaseMarkerMoves {
  public String subdivisionName;
  public String comment;
  public String subdivisionId;
  public String dateTimeMoved;
  public String dateTimeUploaded;
  public String latOld;
  public String lngOld;
  public String latNew;
  public String lngNew;
  public String userName;
  public String userId;
  public String marketId;
  public String territoryName;
  public String territoryId;

}
