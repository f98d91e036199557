// Stand-in for the Firebase Authentication client (com.google.firebase:firebase-auth), which no
// registry serves. There is no server: an anonymous sign-in always succeeds.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;

/**
 * Entry point of authentication, one per process.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * The returned task succeeds later, on the main thread, as a real sign-in completes after a
     * round trip to the server.
     */
    public Task<AuthResult> signInAnonymously() {
        return Tasks.call(TaskExecutors.MAIN_THREAD, new Callable<AuthResult>() {
            @Override
            public AuthResult call() {
                return new AuthResult() {
                };
            }
        });
    }
}
