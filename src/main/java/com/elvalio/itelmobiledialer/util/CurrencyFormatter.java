/*
 * Three stateless static helpers that never call one another. One checks connectivity through the
 * system ConnectivityManager, one shows a single-button alert reporting no network, and one looks
 * up a currency symbol with a fallback.
 */
package com.elvalio.itelmobiledialer.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dialer.ayatel.R;

import java.util.Currency;

public final class CurrencyFormatter {

    private CurrencyFormatter() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which is why the
        // null check comes before isConnected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showNetworkErrorDialog(Activity activity) {
        // The OK button has a null listener, so tapping it simply dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.no_network)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /** The symbol of an ISO 4217 currency code; an unknown code is shown as it is. */
    public static String getSymbol(String currencyCode) {
        try {
            return Currency.getInstance(currencyCode).getSymbol();
        } catch (RuntimeException e) {
            // Currency.getInstance throws for null and for an unknown code, and both are caught
            // here. An unknown "XYZ" comes back unchanged, and null becomes an empty result.
            return currencyCode == null ? "" : currencyCode;
        }
    }
}
