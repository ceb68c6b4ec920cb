/*
 * Handles the dialer's sign-up answer once. Success marks the tab setup done, starts registration
 * and asks for the call tab; failed or unsuccessful stops registration and shows an error.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dialer.ayatel.R;

/**
 * The dialer's answer to signup_facebook (com.elvalio.itelmobiledialer.signupintent, extra
 * "requesttype"). The screen may register this receiver twice, which delivers one broadcast
 * twice: it is acted on once.
 */
final class SignupMainReceiver extends BroadcastReceiver {
    final SignupMainActivity activity;
    private Intent lastIntent;

    SignupMainReceiver(SignupMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String requestType = intent.getStringExtra("requesttype");
        // A duplicate is spotted by object identity: the same Intent instance arriving twice
        // matches lastIntent, but a new broadcast with equal extras does not.
        if (requestType == null || intent == lastIntent) {
            return;
        }
        lastIntent = intent;
        SignupMainActivity.dismissProgressDialog(activity);
        // Case is ignored here. Any other value is recorded as handled but only closes the
        // progress dialog.
        if (requestType.equalsIgnoreCase("success")) {
            activity.tabSetupDone = true;
            activity.sendStartRegistration();
            SignupMainActivity.requestCallTabSetup(activity);
        } else if (requestType.equalsIgnoreCase("failed") || requestType.equalsIgnoreCase("unsuccessful")) {
            activity.sendStopRegistration();
            Toast.makeText(activity, R.string.signup_failed, Toast.LENGTH_LONG).show();
        }
    }
}
