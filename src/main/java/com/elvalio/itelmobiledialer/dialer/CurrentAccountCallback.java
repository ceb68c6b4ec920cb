package com.elvalio.itelmobiledialer.dialer;

import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.accountkit.Account;
import com.facebook.accountkit.AccountKitCallback;
import com.facebook.accountkit.AccountKitError;

/**
 * Answer to the current-account request made after an Account Kit login with an access token:
 * the account's phone number is saved and the dialer is asked to sign up, as for an
 * authorization code.
 */
final class CurrentAccountCallback implements AccountKitCallback<Account> {
    final SignupMainActivity activity;

    CurrentAccountCallback(SignupMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Account account) {
        activity.prefs.edit().putString("phone", account.getPhoneNumber()).commit();
        Intent broadcastIntent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
        broadcastIntent.putExtra("requesttype", "signup_facebook");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(broadcastIntent);
    }

    @Override
    public void onError(AccountKitError error) {
        Toast.makeText(activity, error.getErrorType().getMessage(), Toast.LENGTH_LONG).show();
    }
}
