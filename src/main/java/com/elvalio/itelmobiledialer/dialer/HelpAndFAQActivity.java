/*
 * Shows a fixed help screen: nine question-and-answer items are built in code, put into a list in
 * a set order, and handed to an adapter on a vertical RecyclerView. Back, item-click and
 * contact-us taps go to separate listener objects that each get this activity. A dialpad receiver
 * listens on the local broadcast channel from onCreate until onDestroy. The status text and
 * registration icon are applied through runnables posted to a handler that onCreate creates, so
 * showMessage and setStatusIcon may only be called after onCreate has set that handler.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dialer.ayatel.R;
import com.elvalio.itelmobiledialer.signalling.SIPProvider;

import java.util.ArrayList;

public class HelpAndFAQActivity extends Activity
{
    String tag = "Faqactivity";
    RecyclerView recyclerView;

    private FaqAdapter adapter;

    private Handler handler;

    /**
     * Built once when the activity object is constructed; this same instance must reach both
     * registerReceiver and unregisterReceiver, or the unregister call would not match the
     * registration.
     */
    private BroadcastReceiver dialpadReceiver = new DialpadReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        // The no-argument Handler binds to the looper of the calling thread, and onCreate runs on
        // the main thread, so posted runnables also run there.
        this.handler = new Handler();

        findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this));

        ArrayList<FaqItem> list = new ArrayList<FaqItem>();

        FaqItem faq1 = new FaqItem();
        faq1.setCategory("General");
        faq1.setQuestion("Does TALKWAVE work on all phones?");
        faq1.setAnswer(
                "TALKWAVE works on Android and iOS devices. You can get it from iTunes App Store (iOS) or Google Play Store (Android) for free.");

        FaqItem faq2 = new FaqItem();
        faq2.setCategory("General");
        faq2.setQuestion("How to purchase TALKWAVE credits?");
        faq2.setAnswer("There are two options to get TALKWAVE credits: \n\n"

                + "\ta) Via recharge voucher. Purchase TALKWAVE multifunction recharge voucher. Then press on "
                + "TALKWAVE application option use voucher to add credit. Enter the voucher code and enjoy your calls. \n\n"

                + "\t b) Top – up online. Select the amount to top – up. It can be from 5 € to 20 €. Top up your credit  by online payment processors or bank transfer.");

        FaqItem faq3 = new FaqItem();
        faq3.setCategory("General");
        faq3.setQuestion("Calling options.");
        faq3.setAnswer("There are different ways to make an international call. "
                + "TALKWAVE allows three options: by local number, over Wi-fi, over 3G/4G.");

        FaqItem faq4 = new FaqItem();
        faq4.setCategory("General");
        faq4.setQuestion("How to dial a number in TALKWAVE app?");
        faq4.setAnswer(
                "Dial the number using TALKWAVE keypad or select it from your telephone address book (press  Contacts). Be sure that you enter or save an international number with country code.");

        FaqItem faq5 = new FaqItem();
        faq5.setCategory("General");
        faq5.setQuestion("TALKWAVE Rates");
        faq5.setAnswer(
                "Before making an international call, you can always check rates to landline and mobile for different countries.");

        FaqItem faq6 = new FaqItem();
        faq6.setCategory("General");
        faq6.setQuestion("TALKWAVE credit Transfer");
        faq6.setAnswer(
                "TALKWAVE provides an opportunity to transfer credits to your friends. Credits can be transferred to "
                        + "TALKWAVE users only. Enter recipient number, select amount and transfer.");

        FaqItem faq7 = new FaqItem();
        faq7.setCategory("General");
        faq7.setQuestion("Why TALKWAVE?");
        faq7.setAnswer("Comparing TALKWAVE with other VOIP mobile applications, TALKWAVE"
                + " is great because it does not require call recipient to have an Internet connection or install "
                + "TALKWAVE mobile application. "
                + "  TALKWAVE allows to make national and international calls using local mobile number, that guarantees high quality of sound. "
                + "There are no need to have different SIM cards, TALKWAVE allows to make a call from your access number.");

        FaqItem faq8 = new FaqItem();
        faq8.setCategory("General");
        faq8.setQuestion("TALKWAVE over Internet.");
        faq8.setAnswer("TALKWAVE allows to talk over Wi-Fi and 3G/4G, so you can make an international call using Internet connection.");

        FaqItem faq9 = new FaqItem();
        faq9.setCategory("General");
        faq9.setQuestion("What is TALKWAVE?");
        faq9.setAnswer("TALKWAVE is a mobile application for Android and iOS that enables to make national and international calls cheaper, at" +
                " extremely " +
                "low rates. "
                + "TALKWAVE is suitable for everyone – you can talk with friends or business partners from all over the world using your access numbers or" +
                " " +
                "Internet connection.");

        // The order of these adds is the order in which the adapter receives the items.
        list.add(faq1);
        list.add(faq2);
        list.add(faq3);
        list.add(faq4);
        list.add(faq5);
        list.add(faq6);
        list.add(faq7);
        list.add(faq8);
        list.add(faq9);

        recyclerView = this.findViewById(R.id.recycler_view);

        // LinearLayoutManager lays items out vertically by default, giving one item per row.
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getApplicationContext());

        recyclerView.setLayoutManager(layoutManager);
        adapter = new FaqAdapter(list,this);

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new FaqItemClickListener(this));

        findViewById(R.id.contact_us_layout).setOnClickListener(new ContactUsClickListener(this));

        // The action string must equal the one the sender broadcasts, or the receiver never fires.
        LocalBroadcastManager.getInstance(this).registerReceiver(dialpadReceiver, new IntentFilter("com.elvalio.dialer.dialpad_intent_filter"));

        // Both values are read once, when the screen opens, and not on each resume.
        showMessage(ITelMobileDialerGUI.statusText);
        setStatusIcon(SIPProvider.registered);
    }

    @Override
    protected void onDestroy()
    {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dialpadReceiver);
        super.onDestroy();
    }
    /**
     * getPackageInfo throws NameNotFoundException when no package has that name, so reaching the
     * return means it is installed; the flags argument 0 asks for no extra package details.
     */
    public static boolean isPackageInstalled(String str, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(str, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public final void showMessage(String message)
    {
        // Posting defers the text update until the current main-thread message, such as onCreate
        // itself, has finished.
        this.handler.post(new SetStatusTextRunnable(this, message));
    }

    public final void setStatusIcon(boolean flag)
    {
        // true selects the active drawable and false the inactive one.
        this.handler.post(new SetStatusIconRunnable(this, flag ? R.drawable.active : R.drawable.inactive));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Callback that receives the position of a selected item.
     */
    public interface FaqListener
    {
        void onItemSelected(int pos);
    }

}
