/*
 * Receives the result of an ID token request for a signed-in Firebase user. On success it hands
 * the token, the user's phone number and uid to a new AuthTokenTask; on failure it logs the
 * exception's message and reports the failure through the activity's onAccountFailed.
 */
package com.elvalio.itelmobiledialer.signup;

import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.elvalio.itelmobiledialer.tasks.AuthTokenTask;

final class IdTokenCompleteListener implements OnCompleteListener<GetTokenResult>
{
	final SignupActivity activity;
	final FirebaseUser firebaseUser;

	IdTokenCompleteListener(final SignupActivity activity,
			final FirebaseUser firebaseUser)
	{
		this.activity = activity;
		this.firebaseUser = firebaseUser;
	}

	@Override
	public final void onComplete(
			@NonNull final Task<GetTokenResult> task)
	{
		if (task.isSuccessful())
		{
			String idToken = task.getResult().getToken();
			Log.d("SignupActivity", "onComplete: token received");
			Log.d("SignupActivity", "onComplete: uid: " + firebaseUser.getUid());

			// The activity fills two constructor parameters; the thread pool executor lets this
			// task run alongside other AsyncTasks instead of waiting in the default serial queue.
			new AuthTokenTask(idToken, firebaseUser.getPhoneNumber(), firebaseUser.getUid(),
					this.activity, this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else
		{
			Log.d("SignupActivity",
					"onComplete: error " + task.getException().getLocalizedMessage());
			this.activity.onAccountFailed();
		}
	}
}
