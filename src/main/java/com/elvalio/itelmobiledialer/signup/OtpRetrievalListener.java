package com.elvalio.itelmobiledialer.signup;

import android.os.Handler;
import android.widget.Toast;

/**
 * Listener for OTP retrieval callbacks.
 * Handles both success and failure cases when retrieving the OTP.
 */
final class OtpRetrievalListener implements OtpCallback {
    final SignupActivity activity;

    OtpRetrievalListener(final SignupActivity activity) {
        this.activity = activity;
    }

    /**
     * Called when an OTP is successfully retrieved.
     * Shows and stores the OTP, then posts the PIN handler.
     * @param otp The retrieved OTP code
     */
    @Override
    public void onOtpReceived(String otp) {
        Toast.makeText(activity, "Your OTP is : " + otp, Toast.LENGTH_LONG).show();
        activity.prefs.edit().putString("TEMP_PIN", otp).commit();
        new Handler().post(activity.new PinRunnable());
        activity.hideProgress();
    }

    /**
     * Called when OTP retrieval fails.
     * Shows error message to user and hides the progress.
     */
    @Override
    public void onOtpFailed() {
        Toast.makeText(activity, "otp retrieve failed ", Toast.LENGTH_LONG).show();
        activity.hideProgress();
    }
}
