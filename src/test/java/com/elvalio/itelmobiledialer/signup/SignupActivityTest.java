/*
 * Walks SignupActivity's phone verification. The number is confirmed in a dialog and a code is
 * sent through PhoneAuthProvider. That code can be typed, read from an SMS retriever broadcast, or
 * stored after a dialer voice call, and it completes the sign-up with username and password in the
 * screen's prefs. getSentCode gives the code sent for a verification id, so tests can answer
 * correctly or deliberately wrongly. Failures from the verification callbacks, the sign-in
 * listener and the OTP listener are driven directly to check that the progress dialog is
 * dismissed.
 */
package com.elvalio.itelmobiledialer.signup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dialer.ayatel.R;
import com.elvalio.itelmobiledialer.BillingTestBase;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.PhoneAuthProvider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Phone sign-up, against the billing stand-in. */
public class SignupActivityTest extends BillingTestBase {

    /** Types the number, confirms it and waits for the code to be sent. */
    private static SignupActivity codeSentTo(String number) {
        // Next stays disabled until a number is typed.
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        assertFalse(signup.nextButton.isEnabled());
        signup.phoneInput.setText(number);
        signup.nextButton.performClick();
        // Next asks for confirmation; the positive button starts verification, and idling the main
        // looper runs the posted work.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return signup;
    }

    /** Dialog 1's OK for the number: its verification is under way behind the progress. */
    private static SignupActivity verifying(String number) {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        signup.phoneInput.setText(number);
        // runDialogAction is what the confirmation's OK runs; calling it directly leaves
        // verification pending behind the progress dialog, so a callback can be injected.
        signup.runDialogAction();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return signup;
    }

    private static void assertSignedUp(SignupActivity signup, String username) throws InterruptedException {
        // Sign-up completes asynchronously against the server, so the test waits for the screen to
        // finish.
        waitFor(signup::isFinishing);
        assertEquals(username, signup.prefs.getString("username", null));
        // The password is generated, so only its presence is checked.
        assertFalse(signup.prefs.getString("password", "").isEmpty());
        assertEquals(signup.getString(R.string.signup_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typedCodeSignsUpWithABillingAccount() throws Exception {
        // Spaces and the plus are dropped: the username is the digits alone, 8801711000001.
        SignupActivity signup = codeSentTo("+880 1711 000001");
        assertEquals(View.VISIBLE, signup.codeInput.getVisibility());
        signup.codeInput.setText(PhoneAuthProvider.getInstance().getSentCode(signup.verificationId));
        signup.nextButton.performClick();
        assertSignedUp(signup, "8801711000001");
    }

    @Test
    public void codeFromTheSmsRetrieverSignsUp() throws Exception {
        SignupActivity signup = codeSentTo("+8801711000002");
        String code = PhoneAuthProvider.getInstance().getSentCode(signup.verificationId);
        // The code is picked out of a retriever-format message, with no typing and no Next click.
        signup.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your code is " + code + "\nFA+9qCX9VSu"));
        assertSignedUp(signup, "8801711000002");
    }

    @Test
    public void wrongCodeFailsAndStoresNothing() throws Exception {
        SignupActivity signup = codeSentTo("+8801711000003");
        String code = PhoneAuthProvider.getInstance().getSentCode(signup.verificationId);
        // Adding one, wrapping at a million and zero-padding to six digits always gives a
        // different code: 999999 becomes 000000.
        signup.codeInput.setText(String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        signup.nextButton.performClick();
        // The failed sign-in appears as a toast prefixed with TaskException.
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("TaskException"));
        assertFalse(signup.isFinishing());
        assertNull(signup.prefs.getString("username", null));
    }

    @Test
    public void malformedNumberIsRefused() {
        // A two-digit number is refused before any verification id is set.
        SignupActivity signup = codeSentTo("12");
        assertEquals("Invalid phone number.", ShadowToast.getTextOfLatestToast());
        assertNull(signup.verificationId);
    }

    @Test
    public void everyFailureHidesTheProgressAndSaysSo() {
        // Each failure path is built directly from its listener class around a new screen that is
        // showing its progress dialog.
        new PhoneVerificationCallbacks(verifying("+8801711000006"))
                .onVerificationFailed(new FirebaseTooManyRequestsException("quota"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A too-many-requests failure becomes the quota message.
        assertEquals("Quota exceeded.", ShadowToast.getTextOfLatestToast());

        new SignInCompleteListener(verifying("+8801711000007"))
                .onComplete(Tasks.forException(new FirebaseException("A network error has occurred.")));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("TaskException: A network error has occurred.", ShadowToast.getTextOfLatestToast());

        // OTP failure only has to hide the progress dialog; no toast is checked.
        new OtpRetrievalListener(verifying("+8801711000008")).onOtpFailed();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void countdownEndReenablesResend() throws Exception {
        SignupActivity signup = codeSentTo("+8801711000004");
        assertFalse(signup.resendButton.isEnabled());
        // The countdown starts at 60 with resend disabled; setting resendSeconds shortens it
        // instead of waiting a minute.
        assertEquals("60", signup.countdownText.getText().toString());
        signup.resendSeconds = 2;
        waitFor(signup.resendButton::isEnabled);
        // When the countdown ends, it is hidden and both resend and voice call are enabled.
        assertEquals(View.GONE, signup.countdownText.getVisibility());
        assertTrue(signup.voiceCallButton.isEnabled());

        String firstVerification = signup.verificationId;
        signup.resendButton.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Resending starts a verification with a new id and disables resend again.
        assertNotEquals(firstVerification, signup.verificationId);
        assertFalse(signup.resendButton.isEnabled());
    }

    @Test
    public void voiceCallIsAskedOfTheDialerAndItsPinSignsUp() throws Exception {
        SignupActivity signup = codeSentTo("+8801711000005");
        java.util.List<Intent> requests = new java.util.ArrayList<>();
        LocalBroadcastManager dialer = LocalBroadcastManager.getInstance(signup);
        // Records the requests the screen sends to the dialer on the dialerguiintent action.
        dialer.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                requests.add(intent);
            }
        }, new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));
        // The voice call button goes through onResend and the same confirmation dialog as resend.
        signup.onResend(signup.voiceCallButton);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The request carries the number as typed, plus sign included.
        assertEquals("voicecall", requests.get(0).getStringExtra("requesttype"));
        assertEquals("+8801711000005", requests.get(0).getStringExtra("phone"));

        // the dialer's call gives the code: it stores it and says so
        signup.prefs.edit().putString("TEMP_PIN", PhoneAuthProvider.getInstance().getSentCode(signup.verificationId)).commit();
        // pin_received makes the screen take the stored TEMP_PIN as the code and finish the
        // sign-up as with a typed code.
        dialer.sendBroadcast(new Intent("com.elvalio.itelmobiledialer.signupintent").putExtra("requesttype", "pin_received"));
        assertSignedUp(signup, "8801711000005");
    }
}
