package com.elvalio.itelmobiledialer.dialer;

import android.view.View;

/** Submit and Continue: save the checked call type and close the screen. */
final class SubmitClickListener implements View.OnClickListener {
    final SelectCallTypeActivity activity;

    SubmitClickListener(SelectCallTypeActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        int callType = activity.localCheckBox.isChecked() ? 0 : activity.wifiCheckBox.isChecked() ? 1 : 2;
        activity.prefs.edit().putInt("call_type", callType).commit();
        activity.finish();
    }
}
