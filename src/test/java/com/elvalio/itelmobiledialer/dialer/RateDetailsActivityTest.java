/*
 * Tests RateDetailsActivity against the billing server and defines the open, opened and shown
 * helpers that the OLD screen's test reuses. One test covers four cases: the first rate of each
 * service type, the no-rate message for an unknown country, a screen destroyed while its fetch is
 * still queued, and the no-network text once the server stops. The destroyed case blocks
 * AsyncTask's serial executor with a latch, so the fetch cannot start before the activity is gone.
 */
package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dialer.ayatel.R;
import com.elvalio.itelmobiledialer.BillingTestBase;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

public class RateDetailsActivityTest extends BillingTestBase {
    /**
     * Builds the screen through setup() with the caller's countryName and countryCode fixed at 44.
     * It returns the controller so a test can drive further lifecycle steps such as destroy.
     */
    static <T extends Activity> ActivityController<T> opened(Class<T> screen, String country) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("countryName", country).putExtra("countryCode", "44");
        return Robolectric.buildActivity(screen, intent).setup();
    }

    static <T extends Activity> T open(Class<T> screen, String country) {
        return opened(screen, country).get();
    }

    /**
     * True only for VISIBLE; both INVISIBLE and GONE count as hidden.
     */
    static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsFirstRateOfEachServiceTypeOrWhyThereIsNone() throws Exception {
        ListView list = open(RateDetailsActivity.class, "United Kingdom").findViewById(R.id.voice_rates);
        waitFor(() -> list.getAdapter() != null);
        ListAdapter rows = list.getAdapter();
        String shownRates = "";
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, list);
            shownRates += ((TextView) row.findViewById(R.id.service_type)).getText() + " "
                    + ((TextView) row.findViewById(R.id.rates_per_operator)).getText() + ";";
        }
        // Each row becomes type, space, rate and a semicolon, so order, four-decimal formatting
        // and one row per service type are all checked in one comparison.
        assertEquals("Fixed 0.0150;Mobile 0.0400;Premium 0.2000;", shownRates);

        RateDetailsActivity none = open(RateDetailsActivity.class, "Antarctica");
        waitFor(() -> shown(none, R.id.no_rate_found));
        // With no rates, the list itself is GONE, not just empty.
        assertEquals(View.GONE, none.findViewById(R.id.voice_rates).getVisibility());

        // closed while loading: the dialog goes with it and the fetch's end leaves the screen alone
        CountDownLatch hold = new CountDownLatch(1), done = new CountDownLatch(1);
        // This blocker takes the serial executor first, so the activity's fetch queues behind it
        // until hold is released.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        // The activity is destroyed while its fetch is still waiting in the queue.
        ActivityController<RateDetailsActivity> closed = opened(RateDetailsActivity.class, "United Kingdom").destroy();
        // Captured before the fetch runs, to check that destroying the activity also dismissed the
        // loading dialog.
        boolean dialogShown = ShadowDialog.getLatestDialog().isShowing();
        hold.countDown();
        // The serial executor runs tasks in order, so done reaching zero means the fetch's
        // background part has finished. Idling the main looper afterwards delivers its
        // onPostExecute.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialogShown);
        // No adapter means the finished fetch did not fill the list of the destroyed screen.
        assertNull(((ListView) closed.get().findViewById(R.id.voice_rates)).getAdapter());

        // With the server stopped the fetch cannot connect, so the no-network text must appear.
        server.stop();
        RateDetailsActivity offline = open(RateDetailsActivity.class, "United Kingdom");
        waitFor(() -> shown(offline, R.id.no_net_text));
    }
}
