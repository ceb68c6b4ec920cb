/*
 * Answers a question tap with a dialog whose title is the question and whose message is the
 * answer.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.AlertDialog;

import com.dialer.ayatel.R;

/** Shows the answer of the tapped question. */
final class FaqItemClickListener implements HelpAndFAQActivity.FaqListener {
    final HelpAndFAQActivity activity;

    FaqItemClickListener(HelpAndFAQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int pos) {
        // The item is looked up through the adapter attached to the activity's recyclerView, so
        // that adapter must be a FaqAdapter.
        FaqItem item = ((FaqAdapter) activity.recyclerView.getAdapter()).getItem(pos);
        new AlertDialog.Builder(activity)
                .setTitle(item.getQuestion())
                .setMessage(item.getAnswer())
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}
