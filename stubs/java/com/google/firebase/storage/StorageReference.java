// Stand-in for the Firebase Storage client (com.google.firebase:firebase-storage), which no
// registry serves and which uploads to a remote bucket. Files are copied to
// <files folder>/storage/<bucket>/<path> of the running application.
package com.google.firebase.storage;

import android.app.AppGlobals;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

/**
 * A file location in a bucket: the bucket name and a "/"-separated path.
 */
public class StorageReference {

    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    /**
     * The path may hold several names separated by "/".
     */
    public StorageReference child(String pathString) {
        StringBuilder result = new StringBuilder(path);
        for (String name : pathString.split("/")) {
            if (!name.isEmpty()) {
                if (result.length() > 0) {
                    result.append('/');
                }
                result.append(name);
            }
        }
        return new StorageReference(bucket, result.toString());
    }

    /**
     * Copies the file at once. The Uri is a file:// Uri, a plain path, or any other Uri the
     * application's ContentResolver can open (a SecurityException from it is thrown here). A file
     * that cannot be read makes the task fail with the IOException. The task completes later, on
     * the main thread.
     */
    public UploadTask putFile(Uri uri) {
        IOException failure = null;
        try {
            copy(uri, getFile());
        } catch (IOException e) {
            failure = e;
        }
        final IOException error = failure;
        return new UploadTask(Tasks.call(TaskExecutors.MAIN_THREAD, new Callable<UploadTask.TaskSnapshot>() {
            @Override
            public UploadTask.TaskSnapshot call() throws IOException {
                if (error != null) {
                    throw error;
                }
                return new UploadTask.TaskSnapshot(StorageReference.this);
            }
        }));
    }

    /**
     * The file Uri of the stored copy. The task completes later, on the main thread, and fails
     * with a FileNotFoundException if nothing is stored here.
     */
    public Task<Uri> getDownloadUrl() {
        final File file = getFile();
        return Tasks.call(TaskExecutors.MAIN_THREAD, new Callable<Uri>() {
            @Override
            public Uri call() throws FileNotFoundException {
                if (!file.isFile()) {
                    throw new FileNotFoundException("Object does not exist at location: " + bucket + "/" + path);
                }
                return Uri.fromFile(file);
            }
        });
    }

    /**
     * Looked up on every use, so it follows the files folder of the application running now.
     */
    private File getFile() {
        File storage = new File(AppGlobals.getInitialApplication().getFilesDir(), "storage");
        return new File(new File(storage, bucket), path);
    }

    private static void copy(Uri uri, File target) throws IOException {
        try (InputStream in = open(uri)) {
            File folder = target.getParentFile();
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new IOException("Cannot create folder " + folder);
            }
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } catch (IOException e) {
                target.delete();
                throw e;
            }
        }
    }

    private static InputStream open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = AppGlobals.getInitialApplication().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("Cannot open " + uri);
        }
        return in;
    }
}
