package com.elvalio.itelmobiledialer.dialer;

/**
 * The dialer's main screen, part of the larger app; these screens read only its status text.
 */
public final class ITelMobileDialerGUI {
    public static String statusText = "";

    private ITelMobileDialerGUI() {
    }
}
