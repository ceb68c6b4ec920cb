/*
 * Check listener for the wifi box, passing call type 1.
 */
package com.elvalio.itelmobiledialer.dialer;

final class WifiCheckListener extends LocalCheckListener {
    WifiCheckListener(SelectCallTypeActivity activity) {
        super(activity, 1);
    }
}
