/*
 * Handles the result of signing in with a phone credential. Success hides progress, logs the
 * user's profile fields and asks the activity for an ID token, which continues the account flow.
 * Failure logs the exception, with extra detail for invalid credentials, hides progress and shows
 * two toasts, one generic and one carrying the exception message.
 */
package com.elvalio.itelmobiledialer.signup;

import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;

final class SignInCompleteListener implements OnCompleteListener<AuthResult>
{

	final SignupActivity activity;

	SignInCompleteListener(final SignupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onComplete(@NonNull final Task<AuthResult> task)
	{
		if (task.isSuccessful())
		{
			Log.d("SignupActivity", "signInWithCredential:success");

			this.activity.hideProgress();
			final FirebaseUser user = task.getResult().getUser();
			Log.d("SignupActivity", "onComplete: " + user.getDisplayName());
			Log.d("SignupActivity", "onComplete: " + user.getEmail());
			Log.d("SignupActivity", "onComplete: " + user.getPhoneNumber());
			Log.d("SignupActivity", "onComplete: uid " + user.getUid());

			// The flow continues only from this branch; a failed sign-in never requests a token.
			this.activity.fetchIdToken();
		}
		else
		{
			Log.w("SignupActivity", "signInWithCredential:failure", task.getException());
			// The error code is read only for invalid-credential failures, the type that exposes
			// getErrorCode; other exceptions get just the warning logged above.
			if (task.getException() instanceof FirebaseAuthInvalidCredentialsException)
			{
				Log.d("SignupActivity",
						"task.getException() " + task.getException().toString());
				Log.d("SignupActivity", "task.getException().getMessage() "
						+ task.getException().getMessage().toString());
				Log.d("SignupActivity",
						"task.getException().getLocalizedMessage() "
								+ task.getException().getLocalizedMessage().toString());
				Log.d("SignupActivity",
						"task.getException().getErrorCode() " + ((FirebaseAuthInvalidCredentialsException) task.getException()).getErrorCode());
			}
			// Progress is hidden between the two toasts, so the spinner is gone whichever message
			// the user reads.
			Toast.makeText(
					this.activity.getApplicationContext(),
					"signInWithCredential:failure.", Toast.LENGTH_SHORT)
					.show();
			this.activity.hideProgress();
			Toast.makeText(
					this.activity.getApplicationContext(),
					"TaskException: "
							+ task.getException().getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}
}
