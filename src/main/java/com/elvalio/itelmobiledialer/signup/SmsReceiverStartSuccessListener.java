/*
 * Success callback for starting the SMS receiver task: it only logs under the Signup tag, leaving
 * the result value and the held activity unused.
 */
package com.elvalio.itelmobiledialer.signup;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

final class SmsReceiverStartSuccessListener implements OnSuccessListener<Object>
{
	final SignupActivity activity;

	SmsReceiverStartSuccessListener(final SignupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(final Object aVoid)
	{
		Log.i("Signup", "SMS Receiver started sucessfully");
	}
}
