/*
 * Lets the user view and edit a profile name and email address. onCreate fills both fields from
 * the "MobileDialer" preferences, then starts a background fetch that asks the server for a nonce,
 * hashes it with the stored username and password, and requests the profile; on status 0 the
 * values from ProfileApi.ProfileDataHolder are stored and shown. The save button checks the inputs
 * and runs the same nonce-then-hash exchange as an update, and the entered values are written to
 * preferences only when the server returns 0. Like the other screens, it registers a dialpad
 * receiver and shows the status text and icon.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dialer.ayatel.R;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;

import ui.activity.event.binding.ActivityEventBinder;

public class MyProfileActivity extends Activity
{
    /**
     * Only the save button is handled. The two fields are copied from the inputs before the task
     * starts, because the save task reads them on its worker thread and again after it finishes.
     */
    public void onClick(View v)
    {
        if (v.getId() == R.id.save_button)
        {
            fullName = fullNameInput.getText().toString();
            email = emailInput.getText().toString();

            // both a name and a valid e-mail address are needed to save
            boolean hasInfo = fullName.length() > 0 && (email != null &&
                    Patterns.EMAIL_ADDRESS.matcher(email).matches());

            if (hasInfo)
            {
                // execute() runs on the serial executor while the fetch uses the thread pool, so a
                // save does not wait for a fetch that is still running.
                new ProfileSaveTask().execute();
            } else
            {
                Toast.makeText(this, "Please fill up all information", Toast.LENGTH_LONG).show();
            }
        }
    }

    private EditText fullNameInput;
    /**
     * fullName and email hold the input values taken at the last save click.
     */
    private String fullName;
    private EditText emailInput;
    private String email;

    /**
     * Evaluated while the activity object is constructed, before onCreate. SIPProvider.getStunInfo()
     * must already return a config by then.
     */
    private String profileUrl =
            SIPProvider.getStunInfo().billingUrl.toString() + "profilePictureHandler.do?";

    /**
     * Both are read in onCreate and default to "" when absent; they feed the hash sent with each
     * request.
     */
    private String username;
    private String password;

    private SharedPreferences prefs;

    private Handler handler;

    private BroadcastReceiver dialpadReceiver = new DialpadReceiver(this);
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        this.handler = new Handler();

        // The same "MobileDialer" file holds the login credentials and the cached profile values.
        prefs = getSharedPreferences("MobileDialer", MODE_PRIVATE);
        username = prefs.getString("username", "");
        password = prefs.getString("password", "");

        fullNameInput = findViewById(R.id.full_name);
        emailInput = findViewById(R.id.email);

        // The cached values fill the inputs at once, before the fetch returns.
        fullNameInput.setText(prefs.getString("profile_name", ""));
        emailInput.setText(prefs.getString("profile_email", ""));

        // Started only after the input views are found, because a successful fetch writes into
        // them.
        new ProfileFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this));
        ActivityEventBinder.bind(this, new ProfileCallback(this));

        LocalBroadcastManager.getInstance(this).registerReceiver(dialpadReceiver, new IntentFilter("com.elvalio.dialer.dialpad_intent_filter"));

        showMessage(ITelMobileDialerGUI.statusText);
        setStatusIcon(SIPProvider.registered);
    }

    @Override
    protected void onDestroy()
    {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dialpadReceiver);
        super.onDestroy();
    }

    public final void showMessage(String message)
    {
        this.handler.post(new SetStatusTextRunnable(this, message));
    }

    public final void setStatusIcon(boolean flag)
    {
        this.handler.post(new SetStatusIconRunnable(this, flag ? R.drawable.active : R.drawable.inactive));
    }

    private final class ProfileSaveTask extends AsyncTask<Object, Object, Integer>
    {
        private String nonceAction = "getNonce";
        /**
         * Passed as the version argument of the update request.
         */
        private String versionValue = "1";

        public ProfileSaveTask()
        {
        }

        @Override
        protected final void onPreExecute()
        {
            // The dialog is indeterminate and is dismissed in onPostExecute.
            progressDialog = ProgressDialog.show(MyProfileActivity.this, "",
                    "Please wait.Saving profile information...", true);
        }

        @Override
        protected final Integer doInBackground(Object... params)
        {
            return saveProfile();
        }

        /**
         * Example: a nonce reply with status 5 and a null nonce returns 5, so the failure toast
         * shows; a reply that carries a nonce is followed by the update, whose status replaces the
         * first one.
         */
        private Integer saveProfile()
        {
            // Stays -1 when no nonce response arrives, and is -1 again when a request fails.
            // onPostExecute treats only 0 as success.
            Integer responseCode = -1;
            try
            {
                ProfileApi.ApiResponse nonceResponse = ProfileApi.requestNonce(profileUrl, nonceAction, username);

                if (nonceResponse != null)
                {
                    responseCode = nonceResponse.statusCode;
                    if (nonceResponse.nonce != null)
                    {
                        String computedHash =
                                ProfileApi.computeHash(nonceResponse.nonce, username, password);
                        // The empty strings fill the other profile fields of the update request;
                        // only name and email carry values.
                        ProfileApi.ApiResponse finalResponse = ProfileApi.updateProfile(profileUrl, versionValue, username,
                                nonceResponse.nonce, computedHash, fullName, "", email, "", "", "");
                        Log.d("MyProfileActivity", "Response code and nonce " +
                                "After final Request: " + finalResponse.statusCode + " and " + finalResponse.nonce);

                        responseCode = finalResponse.statusCode;
                    }
                }
            } catch (Exception ex)
            {
                responseCode = -1;
                Log.v("MyProfileActivity", ex.toString());
            }

            return responseCode;
        }

        @Override
        protected final void onPostExecute(Integer respCode)
        {
            // The dismissal is skipped when the activity is finishing.
            if (!MyProfileActivity.this.isFinishing() && progressDialog != null)
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
            // respCode is never null, since saveProfile always returns an initialized value, so
            // the unboxing here cannot fail.
            if (respCode == 0)
            {
                Toast.makeText(MyProfileActivity.this, "Profile Info updated Successfully", Toast.LENGTH_LONG).show();

                // Preferences change only after the server accepts the update, so the cache
                // follows the last accepted values.
                saveProfileInfoFromInput();
            } else
            {
                Toast.makeText(MyProfileActivity.this, "Sorry! Profile Information update failed", Toast.LENGTH_LONG).show();
            }
        }

        private void saveProfileInfoFromInput()
        {
            Log.i("MyProfileActivity", "saveProfileInfoFromInput ++");
            Log.i("MyProfileActivity", "name = " + fullName);
            Log.i("MyProfileActivity", "email = " + email);

            // commit() writes to storage synchronously on the main thread, and its boolean result
            // is ignored.
            prefs.edit().putString("profile_name", fullName)
                    .putString("profile_email", email)
                    .commit();
            Log.i("MyProfileActivity", "saveProfileInfoFromInput --");
        }
    }

    private final class ProfileFetchTask extends AsyncTask<Object, Object, Integer>
    {
        private String profileAction = "getProfileInfo";
        private String nonceAction = "getNonce";

        @Override
        protected final void onPreExecute()
        {
        }

        @Override
        protected final Integer doInBackground(Object... params)
        {
            return fetchProfile();
        }

        @Override
        protected final void onPostExecute(Integer respCode)
        {
            // Only status 0 counts as success; both -1 (no reply or an exception) and any other
            // server code show the error toast.
            if (respCode == 0)
            {
                saveProfileInfo();
            } else
            {
                // show error message
                Toast.makeText(MyProfileActivity.this, "Error fetching profile info!!!", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Same exchange as saveProfile, but with the "getProfileInfo" action. Only the status code
         * is returned; the profile values that saveProfileInfo later reads are taken from the
         * static fields of ProfileApi.ProfileDataHolder.
         */
        private Integer fetchProfile()
        {
            Integer responseCode = -1;
            try
            {
                ProfileApi.ApiResponse nonceResponse = ProfileApi.requestNonce(profileUrl, nonceAction, username);

                if (nonceResponse != null)
                {
                    Log.d("MyProfileActivity", "Status Code at First Request:" + nonceResponse.statusCode + " Nonce :" + nonceResponse.nonce);
                    responseCode = nonceResponse.statusCode;
                    if (nonceResponse.nonce != null)
                    {
                        String computedHash =
                                ProfileApi.computeHash(nonceResponse.nonce, username, password);
                        // Unlike requestNonce, this call takes the URL as its last argument.
                        ProfileApi.ApiResponse finalResponse = ProfileApi.sendRequest(profileAction, username,
                                nonceResponse.nonce, computedHash, profileUrl);
                        responseCode = finalResponse.statusCode;

                    }
                }
            } catch (Exception ex)
            {
                responseCode = -1;
                ex.printStackTrace();
            }

            return responseCode;
        }

        private void saveProfileInfo()
        {
            Log.i("MyProfileActivity", "saveProfileInfo ++");
            Log.i("MyProfileActivity", "ProfileDataResponseHandler.ProfileDataHolder.fullName " + ProfileApi.ProfileDataHolder.fullName);
            Log.i("MyProfileActivity", "ProfileDataResponseHandler.ProfileDataHolder.email " + ProfileApi.ProfileDataHolder.email);

            // putString with a null value removes the key, so a missing name or email becomes ""
            // when it is read back below.
            prefs.edit().putString("profile_name", ProfileApi.ProfileDataHolder.fullName)
                    .putString("profile_email", ProfileApi.ProfileDataHolder.email)
                    .commit();
            Log.i("MyProfileActivity", "saveProfileInfo --");

            // The inputs are refreshed from preferences rather than from the holder, so they show
            // exactly what was stored.
            fullNameInput.setText(prefs.getString("profile_name", ""));
            emailInput.setText(prefs.getString("profile_email", ""));

        }


    }

}
