/*
 * Runs ReportThread on its own thread against the test base's server after real voucher top-ups
 * made through TopUpRequest. It checks the outcome code the thread reports and the records it
 * fills. It also gives parseRecords a hand-made answer and renders the list through
 * RechargeReportAdapter to check the addedBy lines.
 */
package com.elvalio.itelmobiledialer.recharge.report;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dialer.ayatel.R;
import com.elvalio.itelmobiledialer.BillingTestBase;
import com.elvalio.itelmobiledialer.dialer.RechargeByVoucherActivity;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.util.TopUpRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ReportThreadTest extends BillingTestBase {
    /**
     * A real voucher screen serves as the Activity that both ReportThread and TopUpRequest take.
     */
    private final Activity screen = Robolectric.buildActivity(RechargeByVoucherActivity.class).setup().get();

    private int report(String password, ArrayList<RechargeRecord> records) throws Exception {
        // 0 means no outcome yet, so every outcome checked here is non-zero: 4 for success, 3 for
        // a wrong password, 1 with the server stopped.
        int[] result = {0};
        new Thread(new ReportThread(screen, new Handler(Looper.getMainLooper()), 0, "carol", password, records,
                outcome -> result[0] = outcome)).start();
        waitFor(() -> result[0] != 0);
        return result[0];
    }

    private void topUp(String voucher) throws Exception {
        // Clearing the last toast lets the wait see only this top-up's answer.
        ShadowToast.reset();
        new TopUpRequest(screen).send(SIPProvider.getStunInfo().billingUrl + "api/addFundAPI.jsp?", "carol", "pw", voucher, "");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void fetchesTheLastMonthsRechargesNewestFirst() throws Exception {
        server.addAccount("carol", "pw");
        server.addVoucher("v1", 3);
        server.addVoucher("v2", 7);
        topUp("v1");
        topUp("v2");
        ArrayList<RechargeRecord> records = new ArrayList<>();
        // Both top-ups fall inside the report's window, and the newer one, v2, comes first.
        assertEquals(4, report("pw", records));
        assertEquals(2, records.size());
        assertEquals("Voucher v2", records.get(0).description);

        // parseRecords appends to the same list: the two server records stay at 0 and 1, the
        // sent-credit record becomes 2, and the leading statusCode object adds no record.
        RechargeRecord.parseRecords("[{\"statusCode\":0},{\"time\":1000,\"amount\":-5,\"gatewayType\":\"Share-Credit Sent\","
                + "\"description\":\"Credit sent to :8801711000000/1\",\"addedBy\":\"carol\"}]", records);
        RechargeReportAdapter adapter = new RechargeReportAdapter(screen, screen.getLayoutInflater(), records);
        ListView parent = new ListView(screen);
        // The voucher record of 7 reads "$7.0". The Share-Credit Sent amount of -5 reads "sent
        // $5.0", with the number taken from the description between the colon and the slash.
        assertEquals("Voucher sent you $7.0 !", addedBy(adapter, parent, 0));
        assertEquals("You sent 8801711000000 $5.0 !", addedBy(adapter, parent, 2));

        // A wrong password gives 3; once the server is stopped, the report gives 1.
        assertEquals(3, report("wrong", new ArrayList<>()));
        server.stop();
        assertEquals(1, report("pw", new ArrayList<>()));
    }

    @Test
    public void theNonceIsAskedForWithoutThePassword() throws Exception {
        List<String> requests = failAfterTheNonce("[{\"statusCode\":0,\"nonce\":\"n1\"}]");
        report("pw", new ArrayList<>());
        // The first request, for the nonce, carries only the user: no password, hash or times.
        assertEquals("/api/rechargeHistoryAPINew.jsp?user=carol", requests.get(0));
    }

    /**
     * Renders one row without a convertView and reads its addedBy text.
     */
    private static String addedBy(RechargeReportAdapter adapter, ListView parent, int position) {
        return ((TextView) adapter.getView(position, null, parent).findViewById(R.id.addedBy)).getText().toString();
    }
}
