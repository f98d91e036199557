/*
 * Plain record of one GPS fix as strings: timestamp, latitude, longitude, and the route, segment
 * and subdivision ids.
 */
package com.belrilin.surveytracker.data.stores.firebase;

public class FirebaseLocation {
  public String gpsTimeStamp;
  public String lat;
  public String lng;
  public String routeId;
  public String segmentId;
  public String subdivisionId;

}
