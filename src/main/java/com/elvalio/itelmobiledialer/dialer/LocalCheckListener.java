package com.elvalio.itelmobiledialer.dialer;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Checking the box of a call type (0 local, 1 wifi, 2 wifi/3g) unchecks the others and saves it
 * as call_type; local shows Continue, the others Submit.
 */
class LocalCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SelectCallTypeActivity activity;
    final int callType;

    LocalCheckListener(SelectCallTypeActivity activity) {
        this(activity, 0);
    }

    LocalCheckListener(SelectCallTypeActivity activity, int callType) {
        this.activity = activity;
        this.callType = callType;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        activity.callType = callType;
        activity.localCheckBox.setChecked(callType == 0);
        activity.wifiCheckBox.setChecked(callType == 1);
        activity.wifi3gCheckBox.setChecked(callType == 2);
        activity.prefs.edit().putInt("call_type", callType).commit();
        activity.continueButton.setVisibility(callType == 0 ? View.VISIBLE : View.GONE);
        activity.submitButton.setVisibility(callType == 0 ? View.GONE : View.VISIBLE);
    }
}
