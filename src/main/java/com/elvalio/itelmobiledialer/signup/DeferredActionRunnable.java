/*
 * Posted by DeferredActionClickListener; when run, calls runDeferredAction on the activity that
 * listener holds.
 */
package com.elvalio.itelmobiledialer.signup;

final class DeferredActionRunnable implements Runnable {
    final DeferredActionClickListener owner;

    DeferredActionRunnable(final DeferredActionClickListener owner) {
        this.owner = owner;
    }

    public final void run() {
        this.owner.activity.runDeferredAction();
    }
}
