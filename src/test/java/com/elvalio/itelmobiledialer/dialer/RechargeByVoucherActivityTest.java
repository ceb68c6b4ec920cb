/*
 * Drives the voucher recharge screen through four outcomes against the test base's server. An
 * empty number is refused locally with a toast. A fresh voucher is credited, and the same voucher
 * a second time is refused by the server. Once the server is stopped, the request fails to
 * connect.
 */
package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.dialer.ayatel.R;
import com.elvalio.itelmobiledialer.BillingTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RechargeByVoucherActivityTest extends BillingTestBase {
    @Test
    public void sendsTheVoucherAndShowsTheAnswerOrTheFailure() throws Exception {
        server.addAccount("bob", "pw");
        server.addVoucher("12345", 5);
        signIn("bob", "pw");
        RechargeByVoucherActivity screen = Robolectric.buildActivity(RechargeByVoucherActivity.class).setup().get();
        EditText number = screen.findViewById(R.id.hidden_number);

        screen.findViewById(R.id.submit_button).performClick();
        assertEquals("Please enter card information", ShadowToast.getTextOfLatestToast());

        number.setText("12345");
        screen.findViewById(R.id.submit_button).performClick();
        // The field is emptied as soon as the request goes out, before the answer arrives, so each
        // later attempt types the number again.
        assertEquals("", number.getText().toString());
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Recharge successful"));
        assertEquals("Recharge successful, new balance: 5.00", ShadowToast.getTextOfLatestToast());

        number.setText("12345");
        screen.findViewById(R.id.submit_button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Recharge failed"));
        assertEquals("Recharge failed: invalid or used voucher 12345", ShadowToast.getTextOfLatestToast());

        server.stop();
        number.setText("12345");
        screen.findViewById(R.id.submit_button).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Could not"));
    }
}
