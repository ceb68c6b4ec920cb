package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.widget.ImageView;

import com.dialer.ayatel.R;

/** Shows the registration icon (R.drawable.active or R.drawable.inactive) in the status bar. */
final class SetStatusIconRunnable implements Runnable {
    final Activity activity;
    final int resId;

    SetStatusIconRunnable(Activity activity, int resId) {
        this.activity = activity;
        this.resId = resId;
    }

    public final void run() {
        ((ImageView) activity.findViewById(R.id.status_icon)).setImageResource(resId);
    }
}
