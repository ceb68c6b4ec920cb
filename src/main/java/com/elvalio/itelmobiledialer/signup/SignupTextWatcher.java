/*
 * Keeps the next button enabled only while the phone input holds at least one character,
 * re-checking after every edit.
 */
package com.elvalio.itelmobiledialer.signup;

import android.text.Editable;
import android.text.TextWatcher;

final class SignupTextWatcher implements TextWatcher
{
	final SignupActivity activity;

	SignupTextWatcher(final SignupActivity activity)
	{
		this.activity = activity;
	}

	public void afterTextChanged(final Editable s)
	{
		// Reads the phone field directly rather than the passed Editable, so the rule always
		// reflects that field's current text.
		if (this.activity.phoneInput.getText().toString().length() > 0)
		{
			this.activity.nextButton.setEnabled(true);
		}
		else
		{
			this.activity.nextButton.setEnabled(false);
		}
	}

	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after)
	{
	}

	public void onTextChanged(final CharSequence s, final int start,
			final int before, final int count)
	{
	}
}
