package com.elvalio.itelmobiledialer.dialogues;

import android.app.Dialog;
import android.view.View;

/** The OK button of a dialog without its own listener: dismisses the dialog. */
final class DismissDialogClickListener implements View.OnClickListener {
    final Dialog dialog;

    DismissDialogClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        dialog.dismiss();
    }
}
