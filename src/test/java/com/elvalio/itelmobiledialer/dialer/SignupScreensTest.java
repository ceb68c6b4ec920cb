/*
 * Tests the sign-up start screen and the login screen through the local broadcasts they send,
 * which listen records in sent, and through dialer answers the test broadcasts back. Requests to
 * the dialer go out on the dialerguiintent action, while app-wide commands such as exit and
 * call_tab_setup go out on splash_intent. Answers come back on the signupintent and dialpad
 * actions. Saved credentials are read from the MobileDialer preferences, where the login screen
 * writes them.
 */
package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.dialer.ayatel.R;
import com.elvalio.itelmobiledialer.signup.SignupActivity;
import com.facebook.accountkit.AccountKitLoginResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The sign-up start screen and login, with the broadcasts they exchange with the dialer. */
@RunWith(RobolectricTestRunner.class)
public class SignupScreensTest {
    /**
     * The Robolectric application, shared by the activities, the preferences and the broadcast
     * manager.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every intent on the two recorded actions, in delivery order; JUnit makes a new test instance
     * per test, so each test starts with an empty list.
     */
    private final List<Intent> sent = new ArrayList<>();
    private SharedPreferences prefs;

    @Before
    public void listen() throws Exception {
        // LocalBroadcastManager is a process-wide singleton: start each test with a new one
        java.lang.reflect.Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        prefs = context.getSharedPreferences("MobileDialer", Context.MODE_PRIVATE);
        // One receiver registered for both actions, so sent interleaves them as they are
        // delivered.
        BroadcastReceiver recorder = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                sent.add(intent);
            }
        };
        // This runs after the reset, so the recorder is on the same new manager the activities
        // will get.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.registerReceiver(recorder, new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));
        manager.registerReceiver(recorder, new IntentFilter("splash_intent"));
    }

    /**
     * True when any recorded intent has the action and the extra. A null value matches any value;
     * otherwise the extra must equal it as a string, so an extra that is not a string only matches
     * null.
     */
    private boolean sent(String action, String extra, String value) {
        for (Intent intent : sent) {
            if (intent.getAction().equals(action) && intent.hasExtra(extra)
                    && (value == null || value.equals(intent.getStringExtra(extra)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Plays a dialer answer back to the screens; delivery waits until the main looper is idled.
     */
    private static void broadcast(String action, String extra, String value) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent(action).putExtra(extra, value));
    }

    @Test
    public void startScreenOpensLoginAndSignupAndAsksBeforeExit() {
        SignupMainActivity main = Robolectric.buildActivity(SignupMainActivity.class).setup().get();
        main.findViewById(R.id.login_button).performClick();
        // Login replaces the start screen, which finishes; for the sign-up button only the started
        // activity is checked.
        assertEquals(SignupLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        main = Robolectric.buildActivity(SignupMainActivity.class).setup().get();
        main.findViewById(R.id.signup_button).performClick();
        assertEquals(SignupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main = Robolectric.buildActivity(SignupMainActivity.class).setup().get();
        // Back asks before leaving: the screen stays open until the dialog's positive button is
        // pressed.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.exit_confirmation), shadowOf(exit).getMessage().toString());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The exit broadcast is delivered on the main looper, so the looper is idled before sent
        // is read.
        shadowOf(main.getMainLooper()).idle();
        assertTrue(sent("splash_intent", "exit", null));
        assertTrue(main.isFinishing());
    }

    @Test
    public void accountKitCodeAsksDialerToSignUpAndItsSuccessSetsUpCalls() {
        SignupMainActivity main = Robolectric.buildActivity(SignupMainActivity.class).setup().get();
        // A login result carrying only an authorization code, under the extra key the screen
        // reads, returned for request code 101.
        Intent data = new Intent().putExtra("account_kit_log_in_result",
                new AccountKitLoginResult(null, "auth-code-1", null, false));
        main.onActivityResult(101, Activity.RESULT_OK, data);
        shadowOf(main.getMainLooper()).idle();
        // The code is saved first, then the dialer is asked for signup_facebook while a progress
        // dialog stays up until the dialer answers.
        assertEquals("auth-code-1", prefs.getString("facebook_authorization_code", null));
        assertTrue(sent("com.elvalio.itelmobiledialer.dialerguiintent", "requesttype", "signup_facebook"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // registered in onCreate and onResume: one success is acted on once
        broadcast("com.elvalio.itelmobiledialer.signupintent", "requesttype", "success");
        shadowOf(main.getMainLooper()).idle();
        // Success closes the progress dialog and asks for call tab setup.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(sent("splash_intent", "call_tab_setup", null));
        // The count covers both recorded actions, so a repeated request on either would fail it.
        assertEquals(3, sent.size()); // signup_facebook, start_registration, call_tab_setup
    }

    @Test
    public void loginNeedsBothFieldsThenRegistersAndFinishesOnSuccess() {
        SignupLoginActivity login = Robolectric.buildActivity(SignupLoginActivity.class).setup().get();
        // With both fields empty, a blank_user_pass_alert toast shows and nothing is broadcast.
        login.findViewById(R.id.login_button).performClick();
        assertEquals(login.getString(R.string.blank_user_pass_alert), ShadowToast.getTextOfLatestToast());
        assertTrue(sent.isEmpty());

        ((EditText) login.findViewById(R.id.username)).setText("8801711000000");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        // The number is saved under phone and the password under password; then the dialer is
        // asked to start registration behind a progress dialog.
        login.findViewById(R.id.login_button).performClick();
        shadowOf(login.getMainLooper()).idle();
        assertEquals("8801711000000", prefs.getString("phone", null));
        assertEquals("secret", prefs.getString("password", null));
        assertTrue(sent("com.elvalio.itelmobiledialer.dialerguiintent", "start_registration", null));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // registration_result on the dialpad action is the dialer's answer; success finishes the
        // screen with RESULT_OK and requests call tab setup.
        broadcast("com.elvalio.dialer.dialpad_intent_filter", "registration_result", "success");
        shadowOf(login.getMainLooper()).idle();
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(sent("splash_intent", "call_tab_setup", null));
        assertEquals("secret", prefs.getString("password", null)); // kept through the pause
    }

    @Test
    public void loginFailureIsReportedAndAPauseBlanksTheCredentials() {
        // The controller is kept so the activity can be paused later.
        org.robolectric.android.controller.ActivityController<SignupLoginActivity> controller =
                Robolectric.buildActivity(SignupLoginActivity.class).setup();
        SignupLoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.username)).setText("8801711000000");
        ((EditText) login.findViewById(R.id.password)).setText("wrong");
        login.findViewById(R.id.login_button).performClick();
        broadcast("com.elvalio.dialer.dialpad_intent_filter", "registration_result", "failed");
        shadowOf(login.getMainLooper()).idle();
        // A failed answer keeps the screen open, toasts registration_failed and tells the dialer
        // to stop registering.
        assertFalse(login.isFinishing());
        assertEquals(login.getString(R.string.registration_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(sent("com.elvalio.itelmobiledialer.dialerguiintent", "stop_registration", null));
        // Pausing after a failed login leaves an empty saved password.
        controller.pause();
        assertEquals("", prefs.getString("password", null));
    }

    @Test
    public void loginWithoutNetworkShowsTheNetworkDialog() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection: even with both fields empty, the no_network
        // dialog shows and nothing is sent.
        shadowOf(manager).setActiveNetworkInfo(null);
        SignupLoginActivity login = Robolectric.buildActivity(SignupLoginActivity.class).setup().get();
        login.findViewById(R.id.login_button).performClick();
        assertEquals(login.getString(R.string.no_network),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(sent.isEmpty());
    }
}
