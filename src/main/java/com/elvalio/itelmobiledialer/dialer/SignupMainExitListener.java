/*
 * Dialog button listener that leaves the app through SignupMainActivity.exitApplication, whichever
 * button it is attached to.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;

final class SignupMainExitListener implements DialogInterface.OnClickListener {
    final SignupMainActivity activity;

    SignupMainExitListener(SignupMainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        SignupMainActivity.exitApplication(activity);
    }
}
