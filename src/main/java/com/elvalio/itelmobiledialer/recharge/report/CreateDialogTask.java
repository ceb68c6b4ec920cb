/*
 * Creates the report's LoadingDialog on the handler's thread and stores it in the ReportThread;
 * ShowDialogTask and DismissDialogTask later use that field, so this must run first.
 */
package com.elvalio.itelmobiledialer.recharge.report;

import android.content.Context;

final class CreateDialogTask implements Runnable
{
    CreateDialogTask(ReportThread reportThread, Context context)
    {
        this.reportThread = reportThread;
        this.context = context;
    }

    public final void run()
    {
        reportThread.progressDialog = new LoadingDialog(context, "Please Wait...");
    }

    final ReportThread reportThread;
    final Context context;
}
