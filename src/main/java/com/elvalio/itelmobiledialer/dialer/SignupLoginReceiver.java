package com.elvalio.itelmobiledialer.dialer;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dialer.ayatel.R;

/**
 * Besides the status, acts on the dialer's reply to start_registration: extra
 * "registration_result" = "success" or "failed". Only the first reply to a request counts.
 */
final class SignupLoginReceiver extends DialpadReceiver {
    static final String REGISTRATION_RESULT = "registration_result";

    final SignupLoginActivity activity;

    SignupLoginReceiver(SignupLoginActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String result = intent.getStringExtra(REGISTRATION_RESULT);
        if (result == null || activity.registrationRequested) {
            return;
        }
        activity.registrationRequested = true;
        SignupLoginActivity.dismissProgressDialog(activity);
        if (result.equals("success")) {
            activity.keepCredentials = true;
            SignupLoginActivity.setupCallTabAndFinish(activity);
        } else {
            activity.sendStopRegistration();
            Toast.makeText(activity, R.string.registration_failed, Toast.LENGTH_LONG).show();
        }
    }
}
