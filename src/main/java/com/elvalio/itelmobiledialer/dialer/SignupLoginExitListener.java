/*
 * Dialog button listener that leaves the app through SignupLoginActivity.exitApplication,
 * whichever button it is attached to.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;

final class SignupLoginExitListener implements DialogInterface.OnClickListener {
    final SignupLoginActivity activity;

    SignupLoginExitListener(SignupLoginActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        SignupLoginActivity.exitApplication(activity);
    }
}
