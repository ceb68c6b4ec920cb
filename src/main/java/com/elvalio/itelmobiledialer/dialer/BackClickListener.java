package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.view.View;

/** The back button of a screen: closes it. */
final class BackClickListener implements View.OnClickListener {
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.finish();
    }
}
