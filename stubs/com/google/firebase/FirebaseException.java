/* Stand-in for Firebase's base exception (Firebase Auth, a sign-in service, is not rebuilt here). */
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
