/*
 * Base for stores that write entities to Firebase: put and delete record the entity, start an
 * anonymous sign-in, and on success hand that entity to the subclass's uploadEntity or
 * deleteEntity. Subclasses attach PushCompleteListener or PutFileCompleteListener to their writes,
 * and these turn each outcome into onStoreSuccess or onStoreFailed calls on the registered
 * StoreListeners. The stored entity and the operation code carry a request from put or delete to
 * its asynchronous completion.
 */
package com.belrilin.surveytracker.data.stores.firebase;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.UploadTask;
import com.belrilin.surveytracker.data.stores.Store;
import com.belrilin.surveytracker.data.stores.StoreListener;
import com.belrilin.surveytracker.util.AppUtilities;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractFirebaseStore<T> implements Store<T> {

  /**
   * The entity from the most recent put or delete; AuthCompleteListener reads it once, when it is
   * constructed.
   */
  private T entity;
  /**
   * Listeners are called in registration order; as an ArrayList it keeps duplicates, which are
   * then called more than once, and remove drops only the first match.
   */
  private List<StoreListener<T>> dataAccessListeners = new ArrayList<>();

  /**
   * Every store instance calls init, and FirebaseHelper applies the persistence setting only on
   * the first call.
   */
  public AbstractFirebaseStore() {
    //Init firebase
    FirebaseHelper.init();
  }

  /**
   * Operation codes handed to AuthCompleteListener: 1 routes to uploadEntity, 2 to deleteEntity.
   */
  private static int UPLOAD = 1;
  private static int DELETE = 2;

  @Override
  public void put(T entity) {
    // The entity is kept in a field rather than passed along. Each AuthCompleteListener takes it
    // when created, so every sign-in writes its own entity.
    this.entity = entity;
    authorizeAndUpload(UPLOAD);
  }

  @Override
  public void delete(T entity) {
    this.entity = entity;
    authorizeAndUpload(DELETE);
  }

  /**
   * Removes the whole node under getDatabaseReference, but only when AppUtilities.isDebugSession()
   * returns true; otherwise it does nothing.
   */
  public void deleteNode()
  {
    if(AppUtilities.isDebugSession()) {
      getDatabaseReference().removeValue();
    }
  }

  /**
   * Each request starts its own sign-in, and the write happens only in the completion callback, so
   * nothing reaches the database until authentication has finished.
   */
  private void authorizeAndUpload(int operation)
  {
    FirebaseAuth mAuth = FirebaseAuth.getInstance();
    mAuth.signInAnonymously()
            .addOnCompleteListener(new AuthCompleteListener(operation));
  }

  @Override
  public void addStoreListener(StoreListener<T> listener) {
    dataAccessListeners.add(listener);
  }

  @Override
  public void removeStoreListener(StoreListener<T> listener) {
    dataAccessListeners.remove(listener);
  }

  /**
   * Fired by the completion listeners; the Uri is null for database writes and holds the download
   * URL for file uploads.
   */
  public void fireStoreSuccessEvent(T entity, Uri uri) {
    for (StoreListener<T> listener : dataAccessListeners) {
      listener.onStoreSuccess(entity, uri);
    }
  }

  public void fireStoreFailedEvent(T entity, Throwable throwable) {
    for (StoreListener<T> listener : dataAccessListeners) {
      listener.onStoreFailed(entity, throwable);
    }
  }

  private class AuthCompleteListener implements OnCompleteListener<AuthResult>
  {
    private int op;
    private T entity = AbstractFirebaseStore.this.entity;

    public AuthCompleteListener(int op) {
      this.op = op;
    }

    @Override
    public void onComplete(@NonNull Task<AuthResult> task) {
      // A failed sign-in is logged and reported to listeners; the entity is not written.
      if (!task.isSuccessful()) {
        fireStoreFailedEvent(entity, task.getException());
        Log.e(getClass().getName(), "Firebase authentication failed");
      } else {
        // Only UPLOAD and DELETE are ever passed in; any other code would complete silently.
        if(op == UPLOAD){
          uploadEntity(entity);
        }
        else if(op == DELETE){
          deleteEntity(entity);
        }

      }
    }
  }

  /**
   * A database write has no URL, so success is reported with a null Uri.
   */
  public class PushCompleteListener implements OnCompleteListener<Void>
  {
    private T entity;
    public PushCompleteListener(T entity) {
      this.entity = entity;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
      if(!task.isSuccessful()){
        fireStoreFailedEvent(entity, task.getException());
        Log.e(getClass().getName(), "!!!!!Firebase push failed");
      }
      else
      {
        fireStoreSuccessEvent(entity, null);
      }
    }
  }

  /**
   * Once the file is stored, its download URL is fetched and passed to listeners. A failed upload
   * or URL lookup is reported to listeners as a failure.
   */
  public class PutFileCompleteListener implements OnSuccessListener<UploadTask.TaskSnapshot>, OnFailureListener
  {
    private T entity;
    public PutFileCompleteListener(T entity) {
      this.entity = entity;
    }

    @Override
    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
      // Fetching the download URL is a second asynchronous step; if it fails, the same onFailure
      // reports it, because this listener is registered for it as well.
      Task<Uri> url = taskSnapshot.getStorage().getDownloadUrl();

      url.addOnSuccessListener(new OnSuccessListener<Uri>() {
        @Override
        public void onSuccess(Uri uri) {
          fireStoreSuccessEvent(PutFileCompleteListener.this.entity, uri);
        }
      }).addOnFailureListener(this);
    }

    @Override
    public void onFailure(@NonNull Exception e) {
      fireStoreFailedEvent(entity, e);
    }
  }


  protected abstract DatabaseReference getDatabaseReference();

  /**
   * Called from AuthCompleteListener after a successful sign-in, with the entity captured when
   * that request began.
   */
  public abstract void uploadEntity(T entity);

  public abstract void deleteEntity(T entity);

}
