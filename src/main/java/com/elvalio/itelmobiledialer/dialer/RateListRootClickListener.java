/*
 * Hides the soft keyboard for the window of the view that was tapped or touched.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** A tap or touch outside the search field hides the keyboard. */
final class RateListRootClickListener implements View.OnClickListener, View.OnTouchListener {
    final Activity activity;

    RateListRootClickListener(Activity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public final boolean onTouch(View v, MotionEvent event) {
        onClick(v);
        // Returning false leaves the touch unconsumed, so the view still gets its normal handling,
        // such as clicks or scrolling.
        return false;
    }
}
