/*
 * Runs on the UI thread for each tick posted by ResendCountdownTask, showing the remaining seconds
 * or, once they run out, ending the countdown and re-enabling the resend and voice call buttons.
 */
package com.elvalio.itelmobiledialer.signup;

import android.view.View;

import com.dialer.ayatel.R;

import java.util.Locale;

final class CountdownUiUpdater implements Runnable {
    final ResendCountdownTask task;

    CountdownUiUpdater(final ResendCountdownTask task) {
        this.task = task;
    }

    public final void run() {
        // The task decrements resendSeconds before posting this, so a start of 3 shows 2, then 1,
        // and the third tick reaches 0 and takes the else branch.
        if (this.task.activity.resendSeconds > 0) {
            this.task.activity.countdownText.setText(String.format(Locale.ENGLISH, "%d", this.task.activity.resendSeconds));
        } else {
            this.task.activity.onResendCountdownFinished();
            // Cancelling the shared Timer stops further ticks, so this finishing branch does not
            // keep repeating as the counter goes below zero.
            this.task.timer.cancel();
            this.task.activity.countdownText.setVisibility(View.GONE);
            this.task.activity.resendButton.setTextColor(this.task.activity.getResources().getColor(R.color.button_color_normal));
            this.task.activity.voiceCallButton.setTextColor(this.task.activity.getResources().getColor(R.color.button_color_normal));
            this.task.activity.resendButton.setEnabled(true);
            this.task.activity.voiceCallButton.setEnabled(true);
        }
    }
}
