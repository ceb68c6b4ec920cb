/*
 * Button handler that empties the activity's code input field and then dismisses the
 * activity-managed dialog with id 5, whatever button was pressed.
 */
package com.elvalio.itelmobiledialer.signup;

import android.content.DialogInterface;

final class ClearInputOnDismissListener implements DialogInterface.OnClickListener
{
	final SignupActivity activity;

	ClearInputOnDismissListener(final SignupActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dinterface, int whichButton)
	{
		activity.codeInput.setText("");
		this.activity.dismissDialog(5);
	}
}
