package com.elvalio.itelmobiledialer.signalling;

/**
 * Server addresses of the dialer's account. The Application fills billingUrl from the
 * billing_url setting before any screen is built.
 */
public final class StunInfo {
    public String billingUrl = "";
}
