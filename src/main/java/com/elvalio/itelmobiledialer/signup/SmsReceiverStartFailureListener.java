/*
 * Failure callback for starting the SMS receiver task: logs a fixed message under the Signup tag
 * and discards the exception and activity.
 */
package com.elvalio.itelmobiledialer.signup;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

final class SmsReceiverStartFailureListener implements OnFailureListener
{
	final SignupActivity activity;

	SmsReceiverStartFailureListener(final SignupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onFailure(@NonNull final Exception e)
	{
		Log.i("Signup", "SMS Receiver starting failed");
	}
}
