/*
 * Stand-in for Firebase Auth's phone verification. verifyPhoneNumber checks the number's form and
 * "sends" a new six-digit code: no SMS can be sent here, so the caller reads the code back with
 * getSentCode(verificationId). Callbacks arrive on the main thread, as Firebase delivers them.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import com.google.firebase.FirebaseException;

public final class PhoneAuthProvider {
    private static final PhoneAuthProvider instance = new PhoneAuthProvider();

    private final SecureRandom random = new SecureRandom();
    /** verification id -> {phone number, code} */
    final Map<String, String[]> sent = new HashMap<String, String[]>();

    public static PhoneAuthProvider getInstance() {
        return instance;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
            OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    public void verifyPhoneNumber(final String phoneNumber, long timeout, TimeUnit unit, Activity activity,
            final OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.matches("\\+[1-9][0-9]{7,14}")) {
            main.post(() -> callbacks.onVerificationFailed(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_PHONE_NUMBER", "The format of the phone number provided is incorrect.")));
            return;
        }
        final String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (sent) {
            sent.put(verificationId, new String[]{phoneNumber, code});
        }
        main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    /** The code sent for this verification, as its SMS would show it. */
    public String getSentCode(String verificationId) {
        synchronized (sent) {
            String[] entry = sent.get(verificationId);
            return entry == null ? null : entry[1];
        }
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
