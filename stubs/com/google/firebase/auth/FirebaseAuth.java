/*
 * Stand-in for Firebase Auth: signs in with a phone credential whose code matches the one sent for
 * its verification id (one use), and keeps the signed-in user. A user keeps one uid per phone number.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    private final Map<String, String> uids = new HashMap<String, String>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String[] entry;
        Map<String, String[]> sent = PhoneAuthProvider.getInstance().sent;
        synchronized (sent) {
            entry = sent.get(credential.verificationId);
            if (entry != null && entry[1].equals(credential.code)) {
                sent.remove(credential.verificationId);
            } else {
                entry = null;
            }
        }
        if (entry == null) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        String phone = entry[0];
        if (!uids.containsKey(phone)) {
            uids.put(phone, UUID.randomUUID().toString().replace("-", ""));
        }
        currentUser = new FirebaseUser(uids.get(phone), phone);
        return Tasks.forResult(new AuthResult(currentUser));
    }
}
