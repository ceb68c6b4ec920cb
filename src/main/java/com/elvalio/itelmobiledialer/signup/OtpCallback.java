package com.elvalio.itelmobiledialer.signup;

/**
 * Callback interface for OTP retrieval results.
 * Called when an OTP is successfully received or when retrieval fails.
 */
public interface OtpCallback {
    /**
     * Called when an OTP code has been successfully retrieved.
     * @param otp The retrieved OTP code
     */
    void onOtpReceived(String otp);
    
    /**
     * Called when OTP retrieval fails.
     */
    void onOtpFailed();
}
