package com.elvalio.itelmobiledialer.signalling;

/**
 * The SIP stack's state that these screens read. The dialer updates it; its status broadcasts
 * carry the same values to open screens.
 */
public final class SIPProvider {
    public static boolean registered = false;
    public static String statusText = "";
    /** ISO 4217 code of the account's currency. */
    public static String currency = "USD";

    private static final StunInfo stunInfo = new StunInfo();

    private SIPProvider() {
    }

    public static StunInfo getStunInfo() {
        return stunInfo;
    }
}
