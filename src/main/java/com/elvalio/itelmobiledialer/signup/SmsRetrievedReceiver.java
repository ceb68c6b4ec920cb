/*
 * Turns one SMS Retriever broadcast into a single callback. On a SUCCESS status the message text
 * goes to SignupActivity.codeIn, and the code it returns goes to onOtpReceived. Any other status,
 * or a null from codeIn, leads to onOtpFailed.
 */
package com.elvalio.itelmobiledialer.signup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/** Hands the code of an SMS that the SMS Retriever caught to the OTP callback. */
final class SmsRetrievedReceiver extends BroadcastReceiver {
    final OtpCallback callback;

    SmsRetrievedReceiver(OtpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        // The message text is read only when the status is SUCCESS. For any other status the code
        // stays null and codeIn is never called.
        String code = status.getStatusCode() == CommonStatusCodes.SUCCESS
                ? SignupActivity.codeIn(extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE)) : null;
        if (code == null) {
            callback.onOtpFailed();
        } else {
            callback.onOtpReceived(code);
        }
    }
}
