/*
 * Forwards any click on the dialog button it is bound to into the activity's runDialogAction,
 * ignoring which button was pressed.
 */
package com.elvalio.itelmobiledialer.signup;

import android.content.DialogInterface;

final class ActionDialogListener implements DialogInterface.OnClickListener 
{
	final SignupActivity activity;

	ActionDialogListener(final SignupActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dinterface, final int whichButton)
	{
		this.activity.runDialogAction();
	}
}
