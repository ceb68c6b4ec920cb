/*
 * Lets the user top up their balance by entering a voucher card number. The add-fund URL is built
 * from the billing URL when the activity object is created. onClick hands that URL, the username
 * and password stored in shared preferences, and the card number to TopUpRequest. A local
 * broadcast receiver for dialer status is registered in onCreate and removed in onDestroy, and
 * title and icon changes are posted through a main-thread Handler.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dialer.ayatel.R;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.signalling.StunInfo;
import com.elvalio.itelmobiledialer.util.TopUpRequest;

import ui.activity.event.binding.ActivityEventBinder;

public class RechargeByVoucherActivity extends Activity {

	private String username, password;
	/**
	 * Built at field initialisation, before onCreate, from the billing URL that SIPProvider holds
	 * at that time.
	 */
	private String serverUrl = SIPProvider.getStunInfo().billingUrl.toString() + "api/addFundAPI.jsp?";
	private EditText cardNumberEdit;

	private SharedPreferences prefs;
	private StunInfo stunInfo;
	private Handler handler;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voucher_card);
		handler = new Handler();
		stunInfo = SIPProvider.getStunInfo();
		Log.i("dev-billing-check", "[RechargeByVoucherActivity] mServeruri = " + serverUrl);
		cardNumberEdit = findViewById(R.id.hidden_number);
		prefs = getApplicationContext().getSharedPreferences("MobileDialer",
				MODE_PRIVATE);
		username = prefs.getString("username", "");
		// Both credentials default to empty strings when nothing is stored; they are read once
		// here and reused for every submit.
		password = prefs.getString("password", "");

		LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver,
                new IntentFilter("com.elvalio.dialer.dialpad_intent_filter"));
		showTitle(ITelMobileDialerGUI.statusText);
		setActiveIcon(SIPProvider.registered);
        View button = findViewById(R.id.back_button);
        button.setOnClickListener(new BackClickListener(this));
		ActivityEventBinder.bind(this, new ProfileCallback(this));
	}

	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
		super.onDestroy();
	}

	private BroadcastReceiver statusReceiver = new DialpadReceiver(this);

	public final void showTitle(String text) {
		handler.post(new SetStatusTextRunnable(this, text));
	}

	public final void setActiveIcon(boolean isActive) {
        int activeImage = isActive ? R.drawable.active : R.drawable.inactive;
        handler.post(new SetStatusIconRunnable(this, activeImage));
    }

	public void onClick(View view) {
		if (view.getId() == R.id.submit_button) {
			String number = cardNumberEdit.getText().toString();
			// An empty card number shows a short toast and sends nothing; any non-empty text,
			// including spaces only, is sent as typed.
			if (number.length() == 0) {
				Toast toast = Toast.makeText(this,
						"Please enter card information", Toast.LENGTH_SHORT);
				toast.show();
				return;
			}

			TopUpRequest request = new TopUpRequest(this);
			request.send(serverUrl, username, password, number, "");

			// The field is cleared right after send returns, so another submit needs the number to
			// be typed again.
			cardNumberEdit.setText("");

		}
	}
}
