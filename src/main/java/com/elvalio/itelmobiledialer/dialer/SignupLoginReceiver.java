/*
 * After the inherited status update, handles the registration result once: success moves on to the
 * call tab, and anything else stops registration and shows an error.
 */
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

    final SignupLoginActivity login;

    SignupLoginReceiver(SignupLoginActivity activity) {
        super(activity);
        this.login = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String result = intent.getStringExtra(REGISTRATION_RESULT);
        // Broadcasts without a result stop here after the status update, and so does any result
        // arriving once registrationRequested is set.
        if (result == null || login.registrationRequested) {
            return;
        }
        login.registrationRequested = true;
        SignupLoginActivity.dismissProgressDialog(login);
        if (result.equals("success")) {
            login.keepCredentials = true;
            SignupLoginActivity.setupCallTabAndFinish(login);
        } else {
            // Any value other than exactly "success" counts as a failure.
            login.sendStopRegistration();
            Toast.makeText(login, R.string.registration_failed, Toast.LENGTH_LONG).show();
        }
    }
}
