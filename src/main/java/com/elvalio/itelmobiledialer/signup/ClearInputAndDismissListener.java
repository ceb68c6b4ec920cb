/*
 * Empties the activity's code input field, then dismisses the activity-managed dialog with id 4;
 * the dialog and button arguments are not used.
 */
package com.elvalio.itelmobiledialer.signup;

import android.content.DialogInterface;

final class ClearInputAndDismissListener implements DialogInterface.OnClickListener 
{
	final SignupActivity activity;

	ClearInputAndDismissListener(final SignupActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(final DialogInterface dinterface, final int whichButton)
	{
		this.activity.codeInput.setText("");
		this.activity.dismissDialog(4);
	}
}
