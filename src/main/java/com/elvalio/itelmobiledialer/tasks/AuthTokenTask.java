/*
 * Creates a billing account for a verified phone with one background GET. doInBackground builds
 * the signup URL from the STUN info's billingUrl, fetches it through TopUpRequest.fetch and parses
 * the JSON reply. onPostExecute then runs on the main thread and turns the result into exactly one
 * listener call. Every failure becomes null, and so becomes onAccountFailed: a network error, bad
 * JSON, a nonzero statusCode or a missing field.
 */
package com.elvalio.itelmobiledialer.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.util.TopUpRequest;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Sends a verified phone's ID token, number and uid to the billing server, which creates the
 * account, and reports the account's username and password to the listener.
 */
public class AuthTokenTask extends AsyncTask<Void, Void, String[]> {

    public interface Listener {
        void onAccountCreated(String username, String password);

        void onAccountFailed();
    }

    private final String idToken, phone, uid;
    private final Listener listener;

    public AuthTokenTask(String idToken, String phone, String uid, Context context, Listener listener) {
        this.idToken = idToken;
        this.phone = phone;
        this.uid = uid;
        this.listener = listener;
    }

    @Override
    protected String[] doInBackground(Void... params) {
        try {
            // Each value is URL-encoded as UTF-8, so a phone typed as "+44 7700" arrives as
            // "%2B44+7700" and cannot break the query. billingUrl must end in a slash, because the
            // path is appended to it directly.
            JSONObject answer = new JSONObject(TopUpRequest.fetch(SIPProvider.getStunInfo().billingUrl
                    + "api/signupAPI.jsp?idToken=" + URLEncoder.encode(idToken, "UTF-8")
                    + "&phone=" + URLEncoder.encode(phone, "UTF-8") + "&uid=" + URLEncoder.encode(uid, "UTF-8")));
            // Only a statusCode of 0 counts as success. After that, a missing username or password
            // makes getString throw, and the catch below turns that into null.
            if (answer.getInt("statusCode") != 0) {
                return null;
            }
            return new String[]{answer.getString("username"), answer.getString("password")};
        } catch (Exception e) {
            Log.w("AuthTokenTask", "account creation failed", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String[] account) {
        // The array holds the username at index 0 and the password at index 1, in the order
        // doInBackground built it.
        if (account == null) {
            listener.onAccountFailed();
        } else {
            listener.onAccountCreated(account[0], account[1]);
        }
    }
}
