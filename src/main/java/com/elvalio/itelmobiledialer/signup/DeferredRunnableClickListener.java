/*
 * Defers the activity's inner RetryRunnable: each click posts a fresh instance through a new
 * Handler, so it runs after the click callback returns.
 */
package com.elvalio.itelmobiledialer.signup;

import android.content.DialogInterface;
import android.os.Handler;

final class DeferredRunnableClickListener implements DialogInterface.OnClickListener 
{
	final SignupActivity activity;

	DeferredRunnableClickListener(final SignupActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dinterface, final int whichButton)
	{
		new Handler().post(activity.new RetryRunnable());
	}
}
