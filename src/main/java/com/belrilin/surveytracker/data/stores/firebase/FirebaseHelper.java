/*
 * Turns on Realtime Database offline persistence once per process; every store constructor calls
 * init.
 */
package com.belrilin.surveytracker.data.stores.firebase;

import com.google.firebase.database.FirebaseDatabase;

public class FirebaseHelper {
  private static boolean first = true;

  public static void init() {
    //Turn on firebase persistence
    if(first) {
      FirebaseDatabase.getInstance().setPersistenceEnabled(true);
      first = false;
    }
  }
}
