/*
 * Turns the dialer's status broadcasts into updates of the status text and icon on the activity it
 * was built for.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dialer.ayatel.R;

/**
 * Mirrors the dialer's status on an open screen. The dialer broadcasts
 * com.elvalio.dialer.dialpad_intent_filter with "status_text" (String) and/or "registered"
 * (boolean).
 */
class DialpadReceiver extends BroadcastReceiver {
    static final String STATUS_TEXT = "status_text";
    static final String REGISTERED = "registered";

    final Activity activity;

    DialpadReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Either extra may arrive alone, and each is applied only when present, so a broadcast
        // carrying just one leaves the other view unchanged.
        if (intent.hasExtra(STATUS_TEXT)) {
            // The runnable is run directly rather than posted to a handler.
            new SetStatusTextRunnable(activity, intent.getStringExtra(STATUS_TEXT)).run();
        }
        if (intent.hasExtra(REGISTERED)) {
            boolean registered = intent.getBooleanExtra(REGISTERED, false);
            new SetStatusIconRunnable(activity, registered ? R.drawable.active : R.drawable.inactive).run();
        }
    }
}
