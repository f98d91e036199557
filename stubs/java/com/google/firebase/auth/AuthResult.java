// Stand-in for the Firebase Authentication client (com.google.firebase:firebase-auth), which no
// registry serves. The app uses no member of a sign-in result.
package com.google.firebase.auth;

/**
 * Result of a successful sign-in.
 */
public interface AuthResult {
}
