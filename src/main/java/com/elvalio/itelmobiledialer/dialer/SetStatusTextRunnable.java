package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.widget.TextView;

import com.dialer.ayatel.R;

/** Shows the dialer's status text in the screen's status bar. */
final class SetStatusTextRunnable implements Runnable {
    final Activity activity;
    final String text;

    SetStatusTextRunnable(Activity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    public final void run() {
        ((TextView) activity.findViewById(R.id.info)).setText(text);
    }
}
