/*
 * Writes log messages to the log tree; each message becomes a newly pushed FirebaseLog stamped
 * with the current time, the login and the device details. Delete does nothing.
 */
package com.belrilin.surveytracker.data.stores.firebase;

import android.os.Build;
import android.util.Log;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Login;
import com.belrilin.surveytracker.data.stores.LogStore;
import com.belrilin.surveytracker.util.AppUtilities;
import com.belrilin.surveytracker.util.FormatUtilities;

import java.util.Date;

public class FirebaseLogStore extends AbstractFirebaseStore<String> implements LogStore {

  @Override
  public void uploadEntity(String entity) {
    Log.d(getClass().getName(), "Uploading LOG... " + entity);

    getDatabaseReference().push().setValue(createFirebaseObjectFromString(entity)).addOnCompleteListener(new PushCompleteListener(entity));
  }

  @Override
  public void deleteEntity(String entity) {}

  @Override
  protected DatabaseReference getDatabaseReference() {
    return FirebaseDatabase.getInstance().getReference(FirebaseReferences.getLogReference());
  }

  private FirebaseLog createFirebaseObjectFromString(String logEventType) {
    FirebaseLog ret = new FirebaseLog();

    ret.logEventType = logEventType;
    // The time is taken when the record is built, which is after sign-in completes, not when put
    // was called.
    ret.logEventDateTime = FormatUtilities.formatDateAndTimeForUpload(new Date());

    Login loginInfo = SurveyTrackerApplication.getInstance().getLogin();

    // With no login, name and userId are both "unknown" instead of null.
    if(loginInfo != null) {
      ret.name = loginInfo.getName();
      ret.userId = loginInfo.getNameid();
    } else {
      ret.name = "unknown";
      ret.userId = "unknown";
    }

    // For example, brand B and model M give "B (M)"; systemVersion pairs the release with the
    // incremental build in the same way.
    ret.model = Build.BRAND + " (" + Build.MODEL + ")";
    ret.systemName = Build.DISPLAY;
    ret.systemVersion = Build.VERSION.RELEASE + " (" + Build.VERSION.INCREMENTAL + ")";
    ret.appVersion = AppUtilities.getVersionName();

    return ret;
  }

}
