/*
 * Drops focus from the focused view once the soft keyboard is hidden, so no input stays focused
 * without a keyboard.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.view.View;

import ui.activity.event.binding.KeyboardVisibilityListener;

/** When the soft keyboard closes, the screen's input loses its focus. */
final class ProfileCallback implements KeyboardVisibilityListener {
    final Activity activity;

    ProfileCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(boolean isOpen) {
        View focused = activity.getCurrentFocus();
        // Opening the keyboard, or a closed keyboard with nothing focused, changes nothing.
        if (!isOpen && focused != null) {
            focused.clearFocus();
        }
    }
}
