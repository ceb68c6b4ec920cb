/*
 * Empties the activity's code input field when its dialog button is pressed; unlike the
 * neighbouring listeners, it dismisses no dialog itself.
 */
package com.elvalio.itelmobiledialer.signup;

import android.content.DialogInterface;

final class ClearInputDialogListener implements
		DialogInterface.OnClickListener
{
	final SignupActivity activity;

	ClearInputDialogListener(final SignupActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(DialogInterface dinterface,
			int whichButton)
	{
		activity.codeInput.setText("");
	}
}
