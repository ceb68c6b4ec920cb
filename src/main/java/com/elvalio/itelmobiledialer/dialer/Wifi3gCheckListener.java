/*
 * Check listener for the wifi/3g box, passing call type 2.
 */
package com.elvalio.itelmobiledialer.dialer;

final class Wifi3gCheckListener extends LocalCheckListener {
    Wifi3gCheckListener(SelectCallTypeActivity activity) {
        super(activity, 2);
    }
}
