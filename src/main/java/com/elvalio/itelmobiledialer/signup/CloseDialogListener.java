/*
 * Closes whichever dialog delivered the click; the held activity reference is kept but never read
 * here.
 */
package com.elvalio.itelmobiledialer.signup;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener 
{
	final SignupActivity activity;

	CloseDialogListener(final SignupActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dialog, final int which)
	{
		dialog.dismiss();
	}
}
