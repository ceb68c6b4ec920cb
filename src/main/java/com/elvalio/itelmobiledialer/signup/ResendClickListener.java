/*
 * Forwards clicks on its view to the activity's onResend, passing along the clicked view
 * unchanged.
 */
package com.elvalio.itelmobiledialer.signup;

import android.view.View;

final class ResendClickListener implements View.OnClickListener
{

	final SignupActivity activity;

	ResendClickListener(final SignupActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(final View view)
	{
		this.activity.onResend(view);
	}
}
