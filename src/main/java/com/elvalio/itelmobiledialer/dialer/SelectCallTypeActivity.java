/*
 * Lets the user pick one of three call types with checkboxes, starting from the stored "call_type"
 * preference, and keeps a receiver for the dialpad broadcast action registered for the activity's
 * whole life. Checkbox and button handling lives in separate listener classes that are given this
 * activity. Status text and the active or inactive icon are posted through a Handler, so they run
 * on the thread that created the activity. The receiver is registered in onCreate and unregistered
 * in onDestroy, so the two calls must stay paired.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dialer.ayatel.R;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;

public class SelectCallTypeActivity extends Activity {

	SharedPreferences prefs;
	CheckBox localCheckBox;
	CheckBox wifiCheckBox;
	CheckBox wifi3gCheckBox;
	Button submitButton;
	Button continueButton;
	int callType;
    private Handler handler;

	/**
	 * Built with this activity when the field is initialised; onDestroy unregisters this same
	 * instance.
	 */
	private BroadcastReceiver receiver = new DialpadReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_calltype_activity);
		// Must exist before the setStatusText calls at the end of onCreate post to it.
		handler = new Handler();

		Context context = getApplicationContext();
		prefs = context.getSharedPreferences("MobileDialer", Context.MODE_PRIVATE);

		localCheckBox = findViewById(R.id.local_checkbox);
		wifiCheckBox = findViewById(R.id.wifi_checkbox);
		wifi3gCheckBox = findViewById(R.id.wifi_3g_checkbox);
		submitButton = findViewById(R.id.submit_button);
		continueButton = findViewById(R.id.continue_button);

		// Defaults to 2 (wifi/3g) when nothing is stored. This runs before the check listeners are
		// attached, so these unchecks do not reach them, and setCallType only unchecks, so the
		// chosen box keeps the layout's checked state.
		setCallType(prefs.getInt("call_type", 2));

		localCheckBox.setOnCheckedChangeListener(new LocalCheckListener(this));
		wifiCheckBox.setOnCheckedChangeListener(new WifiCheckListener(this));
		wifi3gCheckBox.setOnCheckedChangeListener(new Wifi3gCheckListener(this));

		submitButton.setOnClickListener(new SubmitClickListener(this));
		continueButton.setOnClickListener(new SubmitClickListener(this));
		View backButton = findViewById(R.id.back_button);
		backButton.setOnClickListener(new BackClickListener(this));

		// Exactly one of the two buttons stays visible: continue when local is checked, submit
		// otherwise. Both share the same click listener.
		if(localCheckBox.isChecked()) {
			submitButton.setVisibility(View.GONE);
		} else {
			continueButton.setVisibility(View.GONE);
		}

		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.elvalio.dialer.dialpad_intent_filter"));

		// Both texts are posted in order on the same Handler, so the SIPProvider text is applied
		// second.
		setStatusText(ITelMobileDialerGUI.statusText);
		setStatusText(SIPProvider.statusText);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

		super.onDestroy();
	}

	public final void setStatusText(String statusText){
		handler.post(new SetStatusTextRunnable(this, statusText));
	}

	public final void setActiveIcon(boolean isActive){
		int resId = isActive
				? R.drawable.active
				: R.drawable.inactive;
		handler.post(new SetStatusIconRunnable(this, resId));
	}

	// 0: local, 1: wifi, 2: wifi/3g; unchecks every box but the selected one
	private void setCallType(int callType) {
		Log.i("SelectCallTypeActivity", "setCallTypeCheckBox value "+callType);
		// For callType 1 only the local and wifi/3g boxes are unchecked; a value outside 0 to 2
		// unchecks all three.
		if (callType != 0) {
			localCheckBox.setChecked(false);
		}
		if (callType != 1) {
			wifiCheckBox.setChecked(false);
		}
		if (callType != 2) {
			wifi3gCheckBox.setChecked(false);
		}
	}
}
