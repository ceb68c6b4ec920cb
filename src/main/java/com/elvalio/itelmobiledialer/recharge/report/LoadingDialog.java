/*
 * A progress dialog with a given message that the user cannot cancel, so only code closes it.
 */
package com.elvalio.itelmobiledialer.recharge.report;

import android.app.ProgressDialog;
import android.content.Context;

public final class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, String message) {
        super(context);
        setCancelable(false);
        setMessage(message);
    }
}
