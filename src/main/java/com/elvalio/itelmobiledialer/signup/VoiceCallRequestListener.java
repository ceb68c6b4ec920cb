/*
 * Any button click sends a signup request through the activity with requesttype set to voicecall,
 * ignoring the dialog and button arguments.
 */
package com.elvalio.itelmobiledialer.signup;

import android.content.DialogInterface;

final class VoiceCallRequestListener implements DialogInterface.OnClickListener
{
	final SignupActivity activity;

	VoiceCallRequestListener(final SignupActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int which)
	{
		this.activity.sendSignupRequest("requesttype", "voicecall");
	}
}
