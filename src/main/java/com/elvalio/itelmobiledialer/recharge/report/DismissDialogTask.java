/*
 * Closes the ReportThread's loading dialog when posted to the handler that created it.
 */
package com.elvalio.itelmobiledialer.recharge.report;

final class DismissDialogTask implements Runnable
{
    DismissDialogTask(ReportThread reportThread)
    {
        this.reportThread = reportThread;
    }

    public final void run()
    {
        reportThread.progressDialog.dismiss();
    }

    final ReportThread reportThread;
}
