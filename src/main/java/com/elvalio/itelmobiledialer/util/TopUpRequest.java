package com.elvalio.itelmobiledialer.util;

import android.app.Activity;

// SKELETON: to be written for issue 3.
public final class TopUpRequest {
    public TopUpRequest(Activity activity) {
    }

    public void send(String url, String username, String password, String number, String pin) {
    }
}
