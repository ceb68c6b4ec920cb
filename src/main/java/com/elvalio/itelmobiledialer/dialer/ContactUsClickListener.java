/*
 * Turns a tap into a mailto intent for the support_email string and hands it to the app that
 * handles ACTION_SENDTO.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dialer.ayatel.R;

/** Opens an e-mail to support. */
final class ContactUsClickListener implements View.OnClickListener {
    final Activity activity;

    ContactUsClickListener(Activity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        // The address is read from resources on each tap, so changing support_email needs no code
        // change.
        Uri address = Uri.parse("mailto:" + activity.getString(R.string.support_email));
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, address));
    }
}
