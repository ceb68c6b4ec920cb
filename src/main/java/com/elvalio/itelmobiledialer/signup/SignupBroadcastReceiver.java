/*
 * Receives two kinds of broadcast for the signup screen: incoming SMS, and status intents with the
 * action com.elvalio.itelmobiledialer.signupintent. An SMS from the configured sender is stored as
 * TEMP_PIN and the activity's PinRunnable is posted. Status intents choose a step by their
 * requesttype extra, compared without case, and update the activity's progress, flags or screen.
 */
package com.elvalio.itelmobiledialer.signup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;
import android.widget.Toast;

import com.dialer.ayatel.R;

final class SignupBroadcastReceiver extends BroadcastReceiver {
    final SignupActivity activity;

    SignupBroadcastReceiver(final SignupActivity activity) {
        this.activity = activity;
    }

    public final void onReceive(final Context context, final Intent intent) {
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            final Bundle intentExtras = intent.getExtras();
            if (intentExtras != null) {
                Object[] smsExtra = (Object[]) intentExtras.get("pdus");
                // Only the first PDU is decoded, so only the first part of a multi-part message
                // becomes the body.
                final SmsMessage sms = SmsMessage.createFromPdu((byte[]) smsExtra[0]);
                final String message = sms.getMessageBody();
                final String phoneNumber = sms.getOriginatingAddress();
                // The sender address is compared, ignoring case, with the signup_sms_token string;
                // messages from any other sender are ignored.
                if (phoneNumber.equalsIgnoreCase(this.activity.getString(R.string.signup_sms_token))) {
                    Toast.makeText(this.activity, phoneNumber + ":" + message, Toast.LENGTH_LONG).show();
                    // commit writes synchronously, so TEMP_PIN is stored before PinRunnable is
                    // posted and runs.
                    activity.prefs.edit().putString("TEMP_PIN", message).commit();
                    new Handler().post(activity.new PinRunnable());
                    activity.hideProgress();
                }
            }
        } else if (intent.getAction().equals("com.elvalio.itelmobiledialer.signupintent")) {
            final Bundle extra = intent.getExtras();

            if (extra != null) {
                String requestType = extra.getString("requesttype");
                if (requestType.equalsIgnoreCase("success")) {
                    activity.hideProgress();
                    Toast.makeText(this.activity, R.string.signup_success, Toast.LENGTH_LONG).show();
                    // The success flag is set before clearSignupState and finish run.
                    this.activity.signupSucceeded = true;
                    this.activity.clearSignupState();
                    this.activity.finish();
                } else if (requestType.equalsIgnoreCase("sms_ack")) {
                    activity.onSmsAcknowledged();
                    activity.showPinEntry();
                } else if (requestType.equalsIgnoreCase("pin_received")) {
                    new Handler().post(activity.new PinRunnable());
                    activity.hideProgress();
                } else if (requestType.equalsIgnoreCase("failed")) {
                    this.activity.registrationInProgress = false;
                    this.activity.signupSucceeded = false;
                } else if (requestType.equalsIgnoreCase("unsuccessful")) {
                    this.activity.registrationInProgress = false;
                    this.activity.signupSucceeded = false;
                }
            }
        }
    }
}
