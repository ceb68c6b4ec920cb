/*
 * Drives MyProfileActivity against the billing server to check fetching, validation, saving and
 * the cached profile_name in the MobileDialer preferences. Each save is judged by the text of the
 * latest toast. The first test takes one account through a good password, a wrong one and back
 * again. The second serves a nonce and then an error page, and checks that the cached name
 * survives both the fetch and the save.
 */
package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.dialer.ayatel.R;
import com.elvalio.itelmobiledialer.BillingTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MyProfileActivityTest extends BillingTestBase {
    private MyProfileActivity screen;

    /**
     * Reads the current text of the EditText with this id on the screen built most recently.
     */
    private String field(int id) {
        return ((EditText) screen.findViewById(id)).getText().toString();
    }

    /** Types the name and e-mail, saves, and waits for the toast. */
    private void save(String name, String email, String toast) throws Exception {
        ((EditText) screen.findViewById(R.id.full_name)).setText(name);
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        screen.findViewById(R.id.save_button).performClick();
        // waitFor pumps the main looper until the latest toast equals this text or about ten
        // seconds pass, so the background save must end with exactly this message.
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void fetchesAndSavesTheProfileWithTheAccountsPassword() throws Exception {
        // The server account and the stored sign-in must use the same password for the fetch and
        // the save to succeed.
        server.addAccount("alice", "secret");
        signIn("alice", "secret");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MobileDialer", 0);
        // A stale cached name is planted here, so the wait below proves the server's empty profile
        // replaced it.
        prefs.edit().putString("profile_name", "Cached").commit();
        screen = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        waitFor(() -> field(R.id.full_name).isEmpty()); // the server's profile is still empty

        // An empty name gets the fill-up message, and the valid save that follows is what stores
        // Alice A.
        save("", "alice@example.com", "Please fill up all information");
        save("Alice A", "alice@example.com", "Profile Info updated Successfully");
        assertEquals("Alice A", prefs.getString("profile_name", null));
        // A malformed address gets the same message as an empty name.
        save("Alice B", "not-an-address", "Please fill up all information");

        // The server still holds "secret", so with "wrong" stored both the fetch and the save are
        // expected to fail.
        signIn("alice", "wrong");
        screen = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        waitFor(() -> "Error fetching profile info!!!".equals(ShadowToast.getTextOfLatestToast()));
        // The failed save must leave the cached name at the last value that was saved
        // successfully.
        save("Mallory", "m@example.com", "Sorry! Profile Information update failed");
        assertEquals("Alice A", prefs.getString("profile_name", null));

        signIn("alice", "secret");
        prefs.edit().putString("profile_name", "Cached").putString("profile_email", "").commit();
        screen = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        waitFor(() -> field(R.id.full_name).equals("Alice A"));
        assertEquals("alice@example.com", field(R.id.email));
    }

    @Test
    public void aServerErrorAfterTheNonceKeepsTheCachedProfile() throws Exception {
        // The first request has no nonce parameter and gets statusCode 0 with nonce n1. Every
        // later request carries a nonce and gets a 500 error page.
        failAfterTheNonce("{\"statusCode\":0,\"nonce\":\"n1\"}");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MobileDialer", 0);
        prefs.edit().putString("profile_name", "Cached").commit();
        screen = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        waitFor(() -> "Error fetching profile info!!!".equals(ShadowToast.getTextOfLatestToast()));
        // The failed fetch leaves the field showing the cached name instead of clearing it.
        assertEquals("Cached", field(R.id.full_name));

        // The save also reaches the 500 page, so it must report failure and leave the cached name
        // untouched.
        save("Alice C", "c@example.com", "Sorry! Profile Information update failed");
        assertEquals("Cached", prefs.getString("profile_name", null));
    }
}
