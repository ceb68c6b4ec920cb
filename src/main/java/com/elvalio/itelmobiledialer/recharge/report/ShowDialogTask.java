/*
 * Shows the ReportThread's loading dialog; it relies on CreateDialogTask having set the field
 * earlier on the same handler.
 */
package com.elvalio.itelmobiledialer.recharge.report;

final class ShowDialogTask implements Runnable
{
    ShowDialogTask(ReportThread reportThread)
    {
        this.reportThread = reportThread;
    }

    public final void run()
    {
        reportThread.progressDialog.show();
    }

    final ReportThread reportThread;
}
