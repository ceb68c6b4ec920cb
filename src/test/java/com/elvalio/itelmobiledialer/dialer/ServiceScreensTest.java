/*
 * Checks the secondary screens under Robolectric, building fresh activities in each test. It
 * covers the rate country list, its search and its hand-off to rate details, and the form the
 * online recharge page posts. It also covers the call type choice kept under call_type in the
 * MobileDialer preferences, the help questions with the contact mail, and the status line that
 * every screen copies from the dialer. State reaches the screens through committed shared
 * preferences, static fields on SIPProvider and ITelMobileDialerGUI, and one local broadcast.
 */
package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dialer.ayatel.R;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;
import com.elvalio.itelmobiledialer.util.CountryData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowAlertDialog;

/** Country list, online recharge, call type, help and FAQ, and the status mirror. */
@RunWith(RobolectricTestRunner.class)
public class ServiceScreensTest {

    @Test
    public void countryListShowsAllSearchesAndOpensRates() {
        RateListActivity list = Robolectric.buildActivity(RateListActivity.class).setup().get();
        ListView countries = list.findViewById(R.id.country_list);
        // Unfiltered, the adapter holds the whole CountryData name table; the second check stops
        // two empty lists from passing the equality.
        assertEquals(CountryData.names.length, countries.getAdapter().getCount());
        assertTrue(countries.getAdapter().getCount() > 200);

        ((EditText) list.findViewById(R.id.country_search_edittext)).setText("bangla");
        // "bangla" narrows the list to exactly one row even though the name shown is "Bangladesh",
        // so the search ignores case.
        assertEquals(1, countries.getAdapter().getCount());
        // A null convertView makes the adapter inflate a new row, so the code column can be read
        // without laying out the ListView.
        View row = countries.getAdapter().getView(0, null, countries);
        assertEquals("+880", ((TextView) row.findViewById(R.id.country_code_textview)).getText().toString());

        countries.performItemClick(row, 0, 0);
        // The code goes out without the plus the row shows: "+880" on screen, "880" in the
        // countryCode extra.
        Intent opened = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(RateDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Bangladesh", opened.getStringExtra("countryName"));
        assertEquals("880", opened.getStringExtra("countryCode"));
    }

    /** Keeps what a page is posted with: the web view loads nothing here. */
    @Implements(WebView.class)
    public static class PostKeepingWebView extends ShadowWebView {
        /**
         * Set only by postUrl; both stay null if the screen loads its page any other way.
         */
        String postedUrl, postedData;

        /**
         * Replaces WebView.postUrl for this test's web views: nothing is sent, and the body is
         * kept as text decoded with the platform default charset.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = new String(postData);
        }
    }

    @Test
    @Config(shadows = PostKeepingWebView.class)
    public void onlineRechargePostsThePageUserAndPassword() {
        // The page is posted during setup, so the credentials must already be committed; commit
        // finishes the write before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("MobileDialer", Context.MODE_PRIVATE).edit()
                .putString("username", "8801711000000").putString("password", "secret").commit();
        RechargeOnlineActivity online = Robolectric.buildActivity(RechargeOnlineActivity.class).setup().get();
        PostKeepingWebView web = Shadow.extract(online.findViewById(R.id.webView1));
        assertEquals("https://recharge.example/api/", web.postedUrl);
        // The body is form-encoded, user first and then password, taken from the saved username
        // and password.
        assertEquals("user=8801711000000&password=secret", web.postedData);
    }

    @Test
    public void callTypeChecksTheSavedOneAndSavesAnother() {
        // The values map to the boxes as the rest of the test shows: 0 is local, 1 is wifi, 2 is
        // wifi-or-3G.
        RuntimeEnvironment.getApplication().getSharedPreferences("MobileDialer", Context.MODE_PRIVATE).edit()
                .putInt("call_type", 1).commit();
        SelectCallTypeActivity screen = Robolectric.buildActivity(SelectCallTypeActivity.class).setup().get();
        assertFalse(screen.localCheckBox.isChecked());
        assertTrue(screen.wifiCheckBox.isChecked());
        assertFalse(screen.wifi3gCheckBox.isChecked());
        // With wifi saved, submit shows and continue is hidden; choosing local swaps them, and
        // choosing wifi-or-3G swaps them back.
        assertEquals(View.VISIBLE, screen.submitButton.getVisibility());
        assertEquals(View.GONE, screen.continueButton.getVisibility());

        // A click unchecks the other boxes and saves at once: local is stored as 0 here without
        // any submit click.
        screen.localCheckBox.performClick();
        assertFalse(screen.wifiCheckBox.isChecked());
        assertEquals(0, screen.prefs.getInt("call_type", -1));
        assertEquals(View.VISIBLE, screen.continueButton.getVisibility());
        assertEquals(View.GONE, screen.submitButton.getVisibility());

        screen.wifi3gCheckBox.performClick();
        assertFalse(screen.localCheckBox.isChecked());
        assertEquals(View.VISIBLE, screen.submitButton.getVisibility());
        // Submit stores the current choice, 2 for wifi-or-3G, and finishes the screen.
        screen.submitButton.performClick();
        assertEquals(2, screen.prefs.getInt("call_type", -1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void helpListsNineQuestionsAndShowsAnAnswer() {
        HelpAndFAQActivity help = Robolectric.buildActivity(HelpAndFAQActivity.class).setup().get();
        RecyclerView questions = help.recyclerView;
        // Nine questions in a fixed order; the first and last pin that order.
        FaqAdapter adapter = (FaqAdapter) questions.getAdapter();
        assertEquals(9, adapter.getItemCount());
        assertEquals("Does TALKWAVE work on all phones?", adapter.getItem(0).getQuestion());
        assertEquals("What is TALKWAVE?", adapter.getItem(8).getQuestion());

        // RecyclerView binds view holders only after measure and layout; a 480 by 2000 pixel area
        // leaves room for position 2, otherwise findViewHolderForAdapterPosition returns null.
        questions.measure(0, 0);
        questions.layout(0, 0, 480, 2000);
        questions.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Tapping a question opens an AlertDialog with the topic as title and the answer as
        // message.
        AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Calling options.", shadowOf(answer).getTitle().toString());
        assertTrue(shadowOf(answer).getMessage().toString().startsWith("There are different ways"));

        help.findViewById(R.id.contact_us_layout).performClick();
        // Contact us starts an ACTION_SENDTO intent to the support_email string resource.
        Intent mail = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + help.getString(R.string.support_email), mail.getDataString());
    }

    @Test
    public void everyScreenMirrorsTheDialerStatus() {
        // The rate details screen gets a country in its intent the way the list passes one; the
        // values are arbitrary.
        Intent rates = new Intent().putExtra("countryName", "Nowhere").putExtra("countryCode", "0");
        // These statics are what the screens read on creation; this test sets them and does not
        // reset them afterwards.
        SIPProvider.registered = true;
        ITelMobileDialerGUI.statusText = "Registered";
        Activity[] screens = {
                Robolectric.buildActivity(HelpAndFAQActivity.class).setup().get(),
                Robolectric.buildActivity(RateListActivity.class).setup().get(),
                Robolectric.buildActivity(SelectCallTypeActivity.class).setup().get(),
                Robolectric.buildActivity(RechargeByVoucherActivity.class).setup().get(),
                Robolectric.buildActivity(RechargeOnlineActivity.class).setup().get(),
                Robolectric.buildActivity(MyProfileActivity.class).setup().get(),
                Robolectric.buildActivity(RateDetailsActivity.class, rates).setup().get(),
                Robolectric.buildActivity(SignupLoginActivity.class).setup().get()};
        // the status shows at once on the screens that read it when they open
        assertEquals("Registered", ((TextView) screens[0].findViewById(R.id.info)).getText().toString());
        // iconOf compares resource ids, so the icon must be set from a drawable resource.
        assertEquals(R.drawable.active, iconOf(screens[0]));

        // One broadcast on the dialpad action must reach all eight open screens; each switches to
        // the new text and to the inactive icon.
        LocalBroadcastManager.getInstance(screens[0]).sendBroadcast(new Intent("com.elvalio.dialer.dialpad_intent_filter")
                .putExtra("status_text", "No network").putExtra("registered", false));
        // LocalBroadcastManager delivers through the main looper, so the looper is idled before
        // anything is checked.
        shadowOf(screens[0].getMainLooper()).idle();
        for (Activity screen : screens) {
            // The screen's toString is the assertion message, so a failure names the activity that
            // did not follow.
            assertEquals(screen.toString(), "No network", ((TextView) screen.findViewById(R.id.info)).getText().toString());
            assertEquals(screen.toString(), R.drawable.inactive, iconOf(screen));
        }
    }

    /**
     * Reads the resource id that the status icon's drawable was created from, through
     * Robolectric's drawable shadow.
     */
    private static int iconOf(Activity screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.status_icon)).getDrawable()).getCreatedFromResId();
    }
}
