/*
 * Stand-in for the SMS Retriever of Google Play services, a service of the device that can't be
 * had here. Starting it succeeds; a retrieved SMS arrives as the SMS_RETRIEVED_ACTION broadcast
 * with EXTRA_STATUS (a Status) and EXTRA_SMS_MESSAGE.
 */
package com.google.android.gms.auth.api.phone;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class SmsRetriever {
    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    private SmsRetriever() {
    }

    public static Client getClient(Context context) {
        return new Client();
    }

    /** The retriever's client; startSmsRetriever's task succeeds. */
    public static final class Client {
        public Task<Void> startSmsRetriever() {
            return Tasks.forResult(null);
        }
    }
}
