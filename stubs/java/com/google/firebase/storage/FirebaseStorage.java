// Stand-in for the Firebase Storage client (com.google.firebase:firebase-storage), which no
// registry serves and which uploads to a remote bucket. This one keeps the files in a "storage"
// folder inside the app's files folder.
package com.google.firebase.storage;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Entry point of file storage, one per process.
 */
public class FirebaseStorage {

    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /**
     * Takes a "gs://bucket/path" URL, whose path may be empty, and throws
     * IllegalArgumentException for anything else.
     */
    public StorageReference getReferenceFromUrl(String url) {
        Uri uri = Uri.parse(url);
        if (!"gs".equals(uri.getScheme()) || TextUtils.isEmpty(uri.getAuthority())) {
            throw new IllegalArgumentException("Not a gs:// storage URL: " + url);
        }
        return new StorageReference(uri.getAuthority(), "").child(uri.getPath() == null ? "" : uri.getPath());
    }
}
