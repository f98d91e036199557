/*
 * Plain record of one log event: its type and time, the user, and the device, system and app
 * versions.
 */
package com.belrilin.surveytracker.data.stores.firebase;

public class FirebaseLog {
  public String logEventType;
  public String logEventDateTime;
  public String name;
  public String userId;
  public String model;
  public String systemName;
  public String systemVersion;
  public String appVersion;

}
