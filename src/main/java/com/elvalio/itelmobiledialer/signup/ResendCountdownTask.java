/*
 * Timer tick: decrements the activity's resendSeconds on the Timer's background thread, then posts
 * a CountdownUiUpdater to the UI thread to show or finish the countdown.
 */
package com.elvalio.itelmobiledialer.signup;

import java.util.Timer;
import java.util.TimerTask;

final class ResendCountdownTask extends TimerTask
{

	final SignupActivity activity;
	final Timer timer;

	ResendCountdownTask(final SignupActivity activity, final Timer timer)
	{
		this.activity = activity;
		this.timer = timer;
	}

	public final void run()
	{
		this.activity.resendSeconds--;
		this.activity.runOnUiThread(new CountdownUiUpdater(this));
	}
}
