package com.elvalio.itelmobiledialer;

import android.app.Application;

import com.dialer.ayatel.R;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;

/**
 * Reads the billing server's address from the billing_url setting before any screen is built:
 * screens read it in field initialisers, RateDetailsActivityOLD in a static one.
 */
public class DialerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SIPProvider.getStunInfo().billingUrl = getString(R.string.billing_url);
    }
}
