/*
 * Entry screen for signup: its buttons open the login or signup screen and close this one, back
 * asks to exit, and it handles the result of an Account Kit login. A successful login stores
 * either an access token and then fetches the current account through CurrentAccountCallback, or
 * an authorization code, after which it shows a progress dialog and broadcasts a "signup_facebook"
 * request to the dialer GUI. The receiver for the signup action is registered in onCreate and in
 * every onResume, and unregistered in onPause and onDestroy. The resumed flag guards dialog
 * dismissal.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dialer.ayatel.R;
import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;
import com.elvalio.itelmobiledialer.signup.SignupActivity;

public class SignupMainActivity extends Activity {
    SharedPreferences prefs;
    /**
     * resumed is true only between onResume and onPause; both dismiss helpers check it.
     */
    boolean resumed=false, accountKitStarted=false, tabSetupDone=false, fromFacebook = false;
    /**
     * Shown while the Facebook signup request is pending; closed by dismissProgressDialog or
     * onDestroy.
     */
    ProgressDialog progressDialog;
    private TextView termsText;
    private BroadcastReceiver receiver = new SignupMainReceiver(this);

    private ProgressDialog waitDialog;
    
    @Override 
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

		setContentView(R.layout.signup_fanytel_main);

		prefs = getSharedPreferences("MobileDialer", MODE_PRIVATE);

		LocalBroadcastManager.getInstance(this).registerReceiver(
				receiver, new IntentFilter("com.elvalio.itelmobiledialer.signupintent"));

        termsText = findViewById(R.id.terms);
        // The links are clickable only because of the LinkMovementMethod set on the next line.
        termsText.setText(Html.fromHtml("<a href=\"http://provider.example/terms/\">Terms of Service</a> and <a href=\"http://provider.example/privacy-policy/\">Privacy Policy</a>"));
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
	}

    @Override protected void onPause() {
    	super.onPause();

    	resumed=false;
    	dismissWaitDialog();

		// Broadcasts for the signup action sent while this screen is paused do not reach it.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override protected void onResume() {
    	super.onResume();
    	
    	resumed=true;

		// Re-registered on every resume to pair with the unregister call in onPause.
		LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
				new IntentFilter("com.elvalio.itelmobiledialer.signupintent"));
    }
	
    @Override protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
		// Both dialogs are closed here whatever the resumed flag says.
		if (waitDialog != null) {
			waitDialog.dismiss();
			waitDialog = null;
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		super.onDestroy();
    }

	public void onClick(View v) {
		// Each button opens its screen and finishes this one; the login screen's back key starts a
		// fresh instance of this activity. Other view ids are ignored.
		switch (v.getId()) {
		case R.id.login_button:
		    startActivity(new Intent(this, SignupLoginActivity.class));
		    finish();
		    break;
		case R.id.signup_button:
            startActivity(new Intent(this, SignupActivity.class));
			finish();
			break;
		}
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		KeyCharacterMap keys = KeyCharacterMap.load(event.getDeviceId());
		keys.getNumber(keyCode);
		// Back opens the exit confirmation (dialog 1) instead of closing the screen; every key
		// returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(1);
			return false;
		}
		return false;
	}

    @Override
	protected Dialog onCreateDialog(int id) {
	    switch (id) {
	    
	    // Yes is handled by SignupMainExitListener and no just closes the dialog; any other id
	    // gets null.
	    case 1:
        	return new AlertDialog.Builder(this)
			.setIcon(R.drawable.icon_exit)
			.setMessage(R.string.exit_confirmation)
			.setTitle(R.string.exit_title)
			.setPositiveButton(R.string.yes_button, new SignupMainExitListener(this))
	        .setNegativeButton(R.string.no_button, null)
	        .create();
	    }
		return null;
	}

	@Override protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result without data is ignored for every request code.
		if (data == null) return;

		// 101: Account Kit login request
		if (requestCode == 101) {
			// The Account Kit result is read from this extra of the returned intent.
			AccountKitLoginResult loginResult = data.getParcelableExtra("account_kit_log_in_result");

			String toastMessage;
			// When there is an error the method returns here, before any preference is written or
			// request sent.
			if (loginResult.getError() != null) {
				toastMessage = loginResult.getError().getErrorType().getMessage();
				return;
			} else if (!loginResult.wasCancelled()) {
				// With an access token, the token is stored and the account is fetched; otherwise
				// the authorization code is stored and sent on as a signup request.
				if (loginResult.getAccessToken() != null) {
					toastMessage = "Success:" + loginResult.getAccessToken().getAccountId();
					Log.v("SignupMainActivity", "Access Token received");
					String facebookAccessToken = loginResult.getAccessToken().getToken();
					prefs.edit().putString("facebook_access_token", facebookAccessToken).commit();

					// The callback is given this activity, so it can act on the screen when the
					// account arrives.
					AccountKit.getCurrentAccount(new CurrentAccountCallback(this));
				} else {
					toastMessage = String.format("Success:%s...", loginResult.getAuthorizationCode());
					String facebookAuthCode = loginResult.getAuthorizationCode();
					Log.v("SignupMainActivity", "Authorization Code received");
					prefs.edit().putString("facebook_authorization_code", facebookAuthCode).commit();

					// The dialog is shown before the broadcast and is cleared only through
					// dismissProgressDialog while resumed, or in onDestroy.
					progressDialog = ProgressDialog.show(SignupMainActivity.this, "", getString(R.string.please_wait), true);
					Intent broadcastIntent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
					broadcastIntent.putExtra("requesttype", "signup_facebook");
					LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
				}
			}
		}
	}

	final void dismissWaitDialog() {
    	// Does nothing while the screen is not resumed.
    	if (!resumed) return;
    	if (waitDialog != null) {
        	waitDialog.dismiss();
    		waitDialog = null;
    	}
    }

	/**
	 * Same request as in SignupLoginActivity: the key of the empty-string extra names it, and the
	 * method is synchronized on this activity.
	 */
	final synchronized void sendStartRegistration() {
		Intent broadcastIntent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		broadcastIntent.putExtra("start_registration", "");
		LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
	}

	final synchronized void sendStopRegistration() {
		Intent broadcastIntent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		broadcastIntent.putExtra("stop_registration", "");
		LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
	}

	static void exitApplication(SignupMainActivity activity) {
		// Tells the splash screen to exit, then closes this screen without setting a result.
		Intent broadcastIntent = new Intent("splash_intent");
		broadcastIntent.putExtra("exit", "");
		LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcastIntent);
		activity.finish();
	}

	static void dismissProgressDialog(SignupMainActivity activity) {
		// Skipped while paused; onDestroy dismisses the dialog later if it is still set.
		if (activity.resumed && activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
	}

	// Asks the splash screen to set up the call tabs; this screen stays open.
	static void requestCallTabSetup(SignupMainActivity activity) {
		Intent broadcastIntent = new Intent("splash_intent");
		broadcastIntent.putExtra("call_tab_setup", "");
		LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcastIntent);
	}
}
