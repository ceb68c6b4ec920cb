/*
 * Runs phone sign-up as a series of steps on one screen. Next first confirms the typed number in
 * dialog 1, whose OK starts the SMS Retriever and Firebase phone verification; once the pin area
 * shows, Next checks the six-digit code and signs in with a credential built from it and
 * verificationId. fetchIdToken then asks for the signed-in user's ID token. The
 * AuthTokenTask.Listener methods end the flow: onAccountCreated stores the account and feeds a
 * success intent to signupReceiver. Dialogs 1 to 6 are built in onCreateDialog, a Timer drives the
 * resend countdown, and TEMP_PIN in prefs carries a code received from outside.
 */
package com.elvalio.itelmobiledialer.signup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dialer.ayatel.R;
import com.elvalio.itelmobiledialer.tasks.AuthTokenTask;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.Timer;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Phone sign-up: the number is confirmed and verified, the code sent for it is typed or taken from
 * an SMS, and the verified phone gets an account on the billing server, whose username and
 * password are stored in the "MobileDialer" preferences.
 */
public class SignupActivity extends Activity implements AuthTokenTask.Listener {
    /**
     * Used both as the verification timeout given to Firebase and as the length of the resend
     * countdown, in seconds.
     */
    static final int RESEND_SECONDS = 60;
    /**
     * Exactly six digits: matches() in onNext needs the whole input to be the code, while find()
     * in codeIn takes the first six-digit run anywhere, so 'Code 123456 expires' gives 123456.
     */
    private static final Pattern CODE = Pattern.compile("[0-9]{6}");

    /**
     * The same file holds username, password, phone and TEMP_PIN for this sign-up.
     */
    SharedPreferences prefs;
    EditText phoneInput, codeInput;
    Button nextButton, resendButton, voiceCallButton;
    TextView countdownText;
    private View pinLayout;
    private ProgressDialog progressDialog;
    private Timer countdownTimer;

    /**
     * Reset on the UI thread in startResendCountdown; volatile makes that write visible to the
     * countdown task, which a Timer runs on its own thread.
     */
    volatile int resendSeconds;
    /**
     * Paired with the typed code in verifyCode, so it must hold the id of the latest code request
     * before any code is checked.
     */
    String verificationId;
    /**
     * Passed to verifyPhoneNumber by RetryRunnable so that a resend refers to the earlier request;
     * the first request passes null instead.
     */
    PhoneAuthProvider.ForceResendingToken resendToken;
    /**
     * registrationInProgress is raised by dialog 1's OK and lowered by onVerificationFinished and
     * clearSignupState.
     */
    boolean registrationInProgress = false, signupSucceeded = false;

    /**
     * One instance serves the SMS_RECEIVED system broadcast, the dialer's local signupintent
     * broadcast and the success intent from onAccountCreated.
     */
    private final BroadcastReceiver signupReceiver = new SignupBroadcastReceiver(this);
    /**
     * Wraps an OtpRetrievalListener bound to this screen and is registered for
     * SMS_RETRIEVED_ACTION below.
     */
    private final BroadcastReceiver smsRetrievedReceiver = new SmsRetrievedReceiver(new OtpRetrievalListener(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        prefs = getSharedPreferences("MobileDialer", MODE_PRIVATE);

        phoneInput = findViewById(R.id.phone_input);
        nextButton = findViewById(R.id.next_button);
        pinLayout = findViewById(R.id.pin_layout);
        codeInput = findViewById(R.id.code_input);
        countdownText = findViewById(R.id.countdown_text);
        resendButton = findViewById(R.id.resend_button);
        voiceCallButton = findViewById(R.id.voice_call_button);

        phoneInput.addTextChangedListener(new SignupTextWatcher(this));
        // Resend and voice call share one listener; onResend tells them apart by comparing the
        // view with voiceCallButton.
        ResendClickListener resendListener = new ResendClickListener(this);
        resendButton.setOnClickListener(resendListener);
        voiceCallButton.setOnClickListener(resendListener);
        findViewById(R.id.back_button).setOnClickListener(new OpenSignupMainListener(this));

        // The signup sender's SMS and the SMS Retriever's broadcast come from outside the app; the
        // dialer's answers come through LocalBroadcastManager.
        registerReceiver(signupReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"), RECEIVER_EXPORTED);
        registerReceiver(smsRetrievedReceiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION), RECEIVER_EXPORTED);
        // signupReceiver is registered both with the system and locally, so onDestroy has to
        // remove it from both.
        LocalBroadcastManager.getInstance(this).registerReceiver(signupReceiver,
                new IntentFilter("com.elvalio.itelmobiledialer.signupintent"));
    }

    @Override
    protected void onDestroy() {
        // Each of the three registrations made in onCreate is undone here.
        unregisterReceiver(signupReceiver);
        unregisterReceiver(smsRetrievedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(signupReceiver);
        // Closing the progress dialog and cancelling the Timer here leaves no window or timer
        // thread tied to a destroyed activity.
        hideProgress();
        stopCountdown();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never closes the screen directly: it asks first through dialog 6, and returning
        // true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showDialog(6);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Next: confirms the number (dialog 1), then, once the code is asked for, verifies the code typed. */
    public void onNext(View v) {
        // The current step is read from the pin area's visibility, which showPinEntry switches on.
        if (pinLayout.getVisibility() != View.VISIBLE) {
            // removeDialog discards the cached dialog so onCreateDialog runs again and the message
            // shows the current number; showDialog alone would reuse the old text.
            removeDialog(1);
            showDialog(1);
        } else if (!CODE.matcher(codeInput.getText().toString()).matches()) {
            // Input that is not exactly six digits, such as '12345' or '12345a', gets dialog 4
            // instead of a verification attempt.
            showDialog(4);
        } else {
            verifyCode(codeInput.getText().toString());
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The activity caches each dialog by id after the first build; only dialog 1 is removed
        // before it is shown again.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        switch (id) {
            case 1:
                return builder.setMessage(getString(R.string.signup_confirm_number, phoneNumber()))
                        .setPositiveButton(R.string.ok, new ActionDialogListener(this))
                        .setNegativeButton(R.string.edit, new ClearInputDialogListener(this)).create();
            case 2:
                return builder.setMessage(R.string.signup_voice_call)
                        .setPositiveButton(R.string.call_me, new VoiceCallRequestListener(this))
                        .setNegativeButton(R.string.cancel, new DismissDialogListener(this)).create();
            case 3:
                return builder.setMessage(R.string.signup_resend)
                        .setPositiveButton(R.string.resend, new DeferredRunnableClickListener(this))
                        .setNegativeButton(R.string.cancel, new CloseDialogListener(this)).create();
            case 4:
                return builder.setMessage(R.string.signup_enter_code)
                        .setPositiveButton(R.string.ok, new ClearInputAndDismissListener(this)).create();
            case 5:
                return builder.setMessage(R.string.signup_code_unreadable)
                        .setPositiveButton(R.string.ok, new ClearInputOnDismissListener(this)).create();
            case 6:
                return builder.setMessage(R.string.signup_leave)
                        .setPositiveButton(R.string.yes_button, new DeferredActionClickListener(this))
                        .setNegativeButton(R.string.no_button, null).create();
        }
        // Any id outside 1 to 6 yields no dialog.
        return null;
    }

    /** The number typed, in international form: "+" and its digits. */
    final String phoneNumber() {
        // A typed '+' is dropped with every other non-digit and then added back, so '+44 20' and
        // '44 20' both give '+4420'.
        return "+" + phoneInput.getText().toString().replaceAll("[^0-9]", "");
    }

    /** The six-digit code in a message, or null. */
    static String codeIn(String message) {
        // A null message is matched as empty text, so it also yields null.
        Matcher matcher = CODE.matcher(message == null ? "" : message);
        return matcher.find() ? matcher.group() : null;
    }

    /** Dialog 1's OK: starts the SMS Retriever and the verification of the number. */
    final void runDialogAction() {
        registrationInProgress = true;
        // The SMS Retriever is started before the verification request so that it is already
        // listening when the code's SMS arrives.
        SmsRetriever.getClient(this).startSmsRetriever()
                .addOnSuccessListener(new SmsReceiverStartSuccessListener(this))
                .addOnFailureListener(new SmsReceiverStartFailureListener(this));
        // A null token marks a first request, not a resend.
        verifyPhoneNumber(null);
    }

    /** Dialog 6's Yes: leaves the sign-up for the main sign-up screen. */
    final void runDeferredAction() {
        // TEMP_PIN, the countdown and the in-progress flag are cleared before leaving, so a later
        // sign-up starts fresh.
        clearSignupState();
        // Reuses the back button's listener with a null view, so that listener must not rely on
        // its view.
        new OpenSignupMainListener(this).onClick(null);
    }

    private void verifyPhoneNumber(PhoneAuthProvider.ForceResendingToken token) {
        showProgress();
        // RESEND_SECONDS is how long Firebase waits for automatic retrieval; passing the activity
        // ties the callbacks to its lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumber(), RESEND_SECONDS, TimeUnit.SECONDS, this,
                new PhoneVerificationCallbacks(this), token);
    }

    /** Dialog 3's Resend: sends a new code for the same number. */
    final class RetryRunnable implements Runnable {
        public void run() {
            // The old code is cleared so it cannot be submitted against the new request.
            codeInput.setText("");
            verifyPhoneNumber(resendToken);
        }
    }

    /** Verifies the code stored as TEMP_PIN, from an SMS or the dialer. */
    final class PinRunnable implements Runnable {
        public void run() {
            // A missing TEMP_PIN is read as empty text, which holds no code and so leads to dialog
            // 5.
            String code = codeIn(prefs.getString("TEMP_PIN", ""));
            if (code == null) {
                showDialog(5);
                return;
            }
            // The code is shown in the field as if it had been typed, then verified the same way
            // Next verifies it.
            codeInput.setText(code);
            verifyCode(code);
        }
    }

    private void verifyCode(String code) {
        showProgress();
        signInWithPhoneAuthCredential(PhoneAuthProvider.getCredential(verificationId, code));
    }

    final void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // An activity-scoped listener is removed when the activity stops, so the result does not
        // reach a stopped screen.
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(this, new SignInCompleteListener(this));
    }

    final void fetchIdToken() {
        showProgress();
        // Call this only after sign-in has succeeded; with no signed-in user, user is null.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // true forces a fresh token instead of a cached one.
        user.getIdToken(true).addOnCompleteListener(this, new IdTokenCompleteListener(this, user));
    }

    @Override
    public void onAccountCreated(String username, String password) {
        // commit writes synchronously, so the account is stored before the success handling below
        // runs.
        prefs.edit().putString("username", username).putString("password", password)
                .putString("phone", phoneNumber()).commit();
        // the same ending as the dialer's "success"
        signupReceiver.onReceive(this, new Intent("com.elvalio.itelmobiledialer.signupintent")
                .putExtra("requesttype", "success"));
    }

    @Override
    public void onAccountFailed() {
        // Only the progress dialog is closed and a toast is shown; the number and code entered are
        // left as they are.
        hideProgress();
        Toast.makeText(this, R.string.signup_failed, Toast.LENGTH_LONG).show();
    }

    private void showProgress() {
        // Closing any earlier dialog first means at most one progress dialog is open and
        // referenced at a time.
        hideProgress();
        progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait), true);
    }

    final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    final void showPinEntry() {
        // The number is locked once a code has been asked for, because the code belongs to that
        // number.
        phoneInput.setEnabled(false);
        pinLayout.setVisibility(View.VISIBLE);
    }

    final void startResendCountdown() {
        // Any earlier countdown is cancelled first, so a resend never leaves two timers ticking.
        stopCountdown();
        resendSeconds = RESEND_SECONDS;
        countdownText.setText(String.valueOf(resendSeconds));
        countdownText.setVisibility(View.VISIBLE);
        // Both resend buttons are disabled and greyed for the wait.
        for (Button button : new Button[]{resendButton, voiceCallButton}) {
            button.setEnabled(false);
            button.setTextColor(getResources().getColor(R.color.button_color_disabled));
        }
        countdownTimer = new Timer();
        // The first tick comes after 1 s and then every 1 s; the task receives the timer it runs
        // on.
        countdownTimer.schedule(new ResendCountdownTask(this, countdownTimer), 1000, 1000);
    }

    final void onResendCountdownFinished() {
        // Drops the reference without cancelling, so a later stopCountdown has nothing to cancel.
        countdownTimer = null;
    }

    private void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /** Resend asks for a new code by SMS (dialog 3), the voice-call button for a call (dialog 2). */
    final void onResend(View view) {
        // Any view other than voiceCallButton, such as resendButton, gets the SMS resend dialog.
        showDialog(view == voiceCallButton ? 2 : 3);
    }

    final void onVerificationFinished() {
        registrationInProgress = false;
    }

    final void clearSignupState() {
        // commit rather than apply, so TEMP_PIN is already gone when the next step reads the
        // preferences.
        prefs.edit().remove("TEMP_PIN").commit();
        stopCountdown();
        registrationInProgress = false;
    }

    /** The dialer has sent the code itself (by SMS or call): the resend wait starts. */
    final void onSmsAcknowledged() {
        hideProgress();
        startResendCountdown();
    }

    /** Asks the dialer for a sign-up step; the number being signed up goes with it as "phone". */
    final void sendSignupRequest(String key, String value) {
        // This is the same action the Account Kit callback uses for signup_facebook;
        // LocalBroadcastManager keeps the broadcast inside the app's process.
        Intent broadcastIntent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
        broadcastIntent.putExtra(key, value);
        // phone is put after key, so a key named "phone" would be overwritten by the current
        // number.
        broadcastIntent.putExtra("phone", phoneNumber());
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
    }
}
