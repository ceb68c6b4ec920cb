/*
 * Performs a voucher top-up as one HTTP GET on a background thread and reports the outcome in a
 * toast on the main thread. send passes its five arguments, in order, to a new TopUpTask.
 * doInBackground appends them as URL-encoded query parameters and reads the reply through fetch.
 * onPostExecute shows the raw body or a fixed message. fetch is public and static, and
 * AuthTokenTask uses it as a plain GET helper.
 */
package com.elvalio.itelmobiledialer.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends a voucher top-up to the billing server off the main thread, then shows the server's answer,
 * or that it could not be reached, in a toast.
 */
public final class TopUpRequest {
    private final Activity activity;

    public TopUpRequest(Activity activity) {
        this.activity = activity;
    }

    public void send(String url, String username, String password, String number, String pin) {
        // A new task is created on every call because an AsyncTask can execute only once. The
        // argument order here must match the p indexes read in doInBackground.
        new TopUpTask(activity).execute(url, username, password, number, pin);
    }

    /** The body of a GET request to url, its lines joined. */
    public static String fetch(String url) throws IOException {
        // openConnection does not contact the server yet. getInputStream sends the request, and it
        // throws an IOException when the host is unreachable or the response status is 400 or
        // above.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder out = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so a two-line reply "a" then "b" comes back as "ab".
                out.append(line);
            }
            reader.close();
            return out.toString();
        } finally {
            // disconnect runs in finally, so the connection is released even when reading throws.
            connection.disconnect();
        }
    }

    private static final class TopUpTask extends AsyncTask<String, Void, String> {
        private final Activity activity;

        TopUpTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... p) {
            try {
                // url must already end in "?" or "&", because the first parameter is appended with
                // no separator. For example, a url ending in "?" becomes
                // "...?username=bob&password=...".
                return fetch(p[0] + "username=" + URLEncoder.encode(p[1], "UTF-8")
                        + "&password=" + URLEncoder.encode(p[2], "UTF-8")
                        + "&number=" + URLEncoder.encode(p[3], "UTF-8")
                        + "&pin=" + URLEncoder.encode(p[4], "UTF-8"));
            } catch (IOException e) {
                // Only IOException is caught here, which covers refused connections and error
                // statuses. Returning null tells onPostExecute to show the fixed message.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String answer) {
            // Runs on the main thread. The server's body is shown as is, so an empty reply
            // produces an empty toast.
            Toast.makeText(activity, answer != null ? answer : "Could not reach the billing server",
                    Toast.LENGTH_LONG).show();
        }
    }
}
