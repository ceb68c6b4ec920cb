/*
 * Checks RateDetailsActivityOLD against the billing server, reusing the screen helpers from
 * RateDetailsActivityTest. For United States, the voice list first shows 100 rows, grows to 105
 * once scrolled to its end, and the SMS list has one row. An unknown country shows both empty
 * texts. A name containing & still finds its one rate. With the server stopped, the empty text
 * appears and no dialog stays open.
 */
package com.elvalio.itelmobiledialer.dialer;

import static com.elvalio.itelmobiledialer.dialer.RateDetailsActivityTest.open;
import static com.elvalio.itelmobiledialer.dialer.RateDetailsActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dialer.ayatel.R;
import com.elvalio.itelmobiledialer.BillingTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RateDetailsActivityOLDTest extends BillingTestBase {
    @Test
    public void showsVoiceRatesAHundredAtATimeAndSmsRates() throws Exception {
        RateDetailsActivityOLD screen = open(RateDetailsActivityOLD.class, "United States");
        RecyclerView rates = screen.findViewById(R.id.rates);
        RecyclerView sms = screen.findViewById(R.id.rates_sms);
        waitFor(() -> rates.getAdapter().getItemCount() > 0);
        // The first page is capped at 100 rows even though more rates exist, as the next step
        // shows.
        assertEquals(100, rates.getAdapter().getItemCount());
        assertEquals(1, sms.getAdapter().getItemCount());
        assertFalse(shown(screen, R.id.emptyListTextSMS));

        // Scrolling to the last loaded row triggers the next page, which holds the remaining 5
        // rates.
        rates.scrollToPosition(99);
        waitFor(() -> rates.getAdapter().getItemCount() == 105);
        rates.scrollToPosition(104);
        waitFor(() -> rates.findViewHolderForAdapterPosition(104) != null);
        TextView code = rates.findViewHolderForAdapterPosition(104).itemView.findViewById(R.id.country_code);
        // Position 104 is the 105th and last rate, and its prefix is 1305.
        assertEquals("1305", code.getText().toString());

        // Antarctica has no rates, so both the voice and SMS empty texts must appear.
        RateDetailsActivityOLD none = open(RateDetailsActivityOLD.class, "Antarctica");
        waitFor(() -> shown(none, R.id.emptyListText));
        assertEquals(true, shown(none, R.id.emptyListTextSMS));

        // A country name containing & must still find its single rate.
        RecyclerView ampersand = open(RateDetailsActivityOLD.class, "Trinidad & Tobago").findViewById(R.id.rates);
        waitFor(() -> ampersand.getAdapter().getItemCount() == 1);

        // Stopping the server makes the next fetch fail.
        server.stop();
        RateDetailsActivityOLD offline = open(RateDetailsActivityOLD.class, "United States");
        waitFor(() -> shown(offline, R.id.emptyListText));
        // The loading dialog must be dismissed after the failed fetch rather than left open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
