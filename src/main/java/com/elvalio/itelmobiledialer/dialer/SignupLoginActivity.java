/*
 * Login screen that stores a phone number and password in the "MobileDialer" preferences and asks
 * the dialer GUI, through a local broadcast, to start registration, showing a progress dialog
 * while it waits. The paused flag guards both showing and dismissing that dialog. keepCredentials
 * decides in onPause whether the stored credentials are kept. The static helpers take the activity
 * as an argument and either act on its dialog or send broadcasts on its behalf, such as call tab
 * setup or exit to the splash screen.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dialer.ayatel.R;
import com.elvalio.itelmobiledialer.util.CurrencyFormatter;

public class SignupLoginActivity extends Activity {
    private EditText usernameField;
    private EditText passwordField;

    /**
     * paused starts true, so no dialog is shown or dismissed before the first onResume.
     * keepCredentials starts false, so pausing erases the stored credentials.
     */
    boolean paused=true, keepCredentials = false, registrationRequested = false;
    ProgressDialog progressDialog;
    SharedPreferences prefs;
    private BroadcastReceiver receiver = new SignupLoginReceiver(this);
    
    @Override 
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

		setContentView(R.layout.signup_fanytel_login);

		Context context = getApplicationContext();
		prefs = context.getSharedPreferences("MobileDialer", Context.MODE_PRIVATE);
		prefs.edit().putBoolean("show_login_page", false).commit();

		usernameField = findViewById(R.id.username);
		// Numeric keypad only; onOk also saves this value as "phone".
		usernameField.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		passwordField = findViewById(R.id.password);

		keepCredentials = false;

		LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("com.elvalio.dialer.dialpad_intent_filter"));
	}

    @Override protected void onResume() {
    	super.onResume();

    	paused = false;
    }

	@Override protected void onPause() {
		super.onPause();

		paused = true;
		// Unless keepCredentials has been set to true, leaving the screen blanks the username and
		// password that onOk just committed. onOk itself resets the flag to false before sending
		// the request.
		if (!keepCredentials) {
			Log.i("credentials-test", "make credentials empty");
			prefs.edit().putString("username", "").putString("password", "").commit();
		} else {
			Log.i("credentials-test", "make credentials not empty");
		}
	}

	@Override protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		// A dialog left open because dismissProgressDialog skipped it while paused is closed here.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		super.onDestroy();
	}
    
	public void onOk(View v) {
		// With no network, an error dialog is shown and nothing is stored or sent.
		if (!CurrencyFormatter.isNetworkAvailable(this)) {
			CurrencyFormatter.showNetworkErrorDialog(SignupLoginActivity.this);
			return;
		}

		String user = usernameField.getText().toString();
		String pass = passwordField.getText().toString();
		// If either field is empty, only a toast is shown; the preferences are left untouched.
		if (user.length() == 0 || pass.length() == 0) {
	    	Toast.makeText(this, R.string.blank_user_pass_alert, Toast.LENGTH_SHORT).show();
		} else {
			// Committed synchronously before the registration broadcast is sent. The username
			// doubles as the phone number.
			prefs.edit().putString("username", user).putString("password", pass).putString("phone", user).commit();
			registrationRequested = false;
			keepCredentials = false;
			sendStartRegistration();

			// The dialog is shown only in the foreground, matching the !paused check in
			// dismissProgressDialog.
			if (!paused)
				progressDialog = ProgressDialog.show(SignupLoginActivity.this, "", getString(R.string.please_wait), true);
		}
	}

	/**
	 * The extra's value is an empty string; its key names the request.
	 */
	private synchronized void sendStartRegistration() {
		Intent broadcastIntent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		broadcastIntent.putExtra("start_registration", "");
		LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
	}

	final synchronized void sendStopRegistration() {
		Intent broadcastIntent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		broadcastIntent.putExtra("stop_registration", "");
		LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back opens SignupMainActivity and closes this screen. Every key returns false without
		// calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    startActivity(new Intent(SignupLoginActivity.this, SignupMainActivity.class));
		    finish();
		    return false;
		}
		return false;
	}

    @Override
	protected Dialog onCreateDialog(int id) {
	    switch (id) {
	    
	    // Id 3 builds the exit confirmation: yes is handled by SignupLoginExitListener and no just
	    // closes it. Any other id gets null.
	    case 3:
        	return new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon_exit)
			.setMessage(R.string.exit_confirmation)
			.setTitle(R.string.exit_title)
			.setPositiveButton(R.string.yes_button, new SignupLoginExitListener(this))
	        .setNegativeButton(R.string.no_button, null)
	        .create();
	    }
		return null;
	}

	static void dismissProgressDialog(SignupLoginActivity activity) {
		// Skipped while paused; the reference is then kept so that onDestroy can dismiss it later.
		if (activity.progressDialog != null && !activity.paused) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
	}

	// Asks the splash screen to set up the call tabs, then closes this screen with RESULT_OK.
	static void setupCallTabAndFinish(SignupLoginActivity activity) {
		Intent broadcastIntent = new Intent("splash_intent");
		broadcastIntent.putExtra("call_tab_setup", "");
		LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcastIntent);
		// The result is set before finish so the caller receives RESULT_OK.
		activity.setResult(RESULT_OK);
		activity.finish();
	}

	/**
	 * Unlike setupCallTabAndFinish, this sets no result before finishing.
	 */
	static void exitApplication(SignupLoginActivity activity) {
		Intent broadcastIntent = new Intent("splash_intent");
		broadcastIntent.putExtra("exit", "");
		LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcastIntent);
		activity.finish();
	}
}
