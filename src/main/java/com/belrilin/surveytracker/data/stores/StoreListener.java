/*
 * Callback pair telling a caller whether a store operation on an object succeeded.
 */
package com.belrilin.surveytracker.data.stores;

import android.net.Uri;

public interface StoreListener<T> {

    void onStoreSuccess(T object, Uri uri);

    void onStoreFailed(T object, Throwable throwable);

}
