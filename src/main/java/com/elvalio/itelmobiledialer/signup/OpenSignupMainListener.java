/*
 * Launches SignupMainActivity and finishes the current activity, so pressing back from the new
 * screen does not return here.
 */
package com.elvalio.itelmobiledialer.signup;

import android.content.Intent;
import android.view.View;

import com.elvalio.itelmobiledialer.dialer.SignupMainActivity;

final class OpenSignupMainListener implements View.OnClickListener
{

	final SignupActivity activity;

	OpenSignupMainListener(final SignupActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(final View v)
	{
		this.activity.startActivity(new Intent(this.activity, SignupMainActivity.class));
		this.activity.finish();
	}
}
