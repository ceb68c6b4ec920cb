/*
 * Firebase phone-auth callbacks that drive the activity's verification flow. Automatic
 * verification passes the credential straight to signInWithPhoneAuthCredential; a failure shows a
 * toast chosen by exception type; a sent code stores the verification id and resend token on the
 * activity, then shows PIN entry and starts the resend countdown. Completion and failure both call
 * onVerificationFinished first.
 */
package com.elvalio.itelmobiledialer.signup;

import android.util.Log;
import android.widget.Toast;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

final class PhoneVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks
{

	final SignupActivity activity;

	PhoneVerificationCallbacks(final SignupActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onVerificationCompleted(final PhoneAuthCredential credential)
	{
		Log.d("SignupActivity", "onVerificationCompleted:" + credential);
		this.activity.onVerificationFinished();
		Toast.makeText(this.activity.getApplicationContext(),
				"status: verification succeeded", Toast.LENGTH_LONG).show();
		this.activity.signInWithPhoneAuthCredential(credential);
	}

	@Override
	public final void onVerificationFailed(final FirebaseException e)
	{
		Log.w("SignupActivity", "onVerificationFailed", e);
		this.activity.onVerificationFinished();
		if (e instanceof FirebaseAuthInvalidCredentialsException)
		{
			Toast.makeText(this.activity.getApplicationContext(),
					"Invalid phone number.", Toast.LENGTH_LONG).show();
		}
		else if (e instanceof FirebaseTooManyRequestsException)
		{
			Toast.makeText(this.activity, "Quota exceeded.",
					Toast.LENGTH_SHORT).show();
		}
		else
		{
			Toast.makeText(this.activity, "Verification failed.",
					Toast.LENGTH_SHORT).show();
		}
		// Progress is hidden after whichever toast was shown; the completed path instead leaves
		// hiding it to the sign-in result handling.
		this.activity.hideProgress();
	}

	@Override
	public final void onCodeSent(final String verificationId,
			final PhoneAuthProvider.ForceResendingToken token)
	{
		Log.d("SignupActivity", "onCodeSent:" + verificationId);
		// Each onCodeSent overwrites the id and token from any earlier request, so only the most
		// recent code's values are kept.
		this.activity.verificationId = verificationId;
		this.activity.resendToken = token;

		Toast.makeText(this.activity.getApplicationContext(), "status: code sent",
				Toast.LENGTH_LONG).show();
		this.activity.showPinEntry();
		this.activity.hideProgress();
		// The resend countdown starts only once a code has actually been sent, not when the
		// request is made.
		this.activity.startResendCountdown();
	}
}
