/*
 * Exercises two public entry points under Robolectric. The first is the default dialog from
 * DialogProvider's builder: the test checks its icon, the hidden cancel button and link, and that
 * OK closes it. The second is MyAdvancedUIManager's Parcelable round trip: the parcel tests build
 * by hand the bytes the CREATOR reads, check which ButtonType each login flow state maps to, and
 * require writeToParcel to reproduce the same bytes, null entries included.
 */
package com.elvalio.itelmobiledialer.dialer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Parcel;
import android.view.View;
import android.widget.ImageView;

import com.dialer.ayatel.R;
import com.elvalio.itelmobiledialer.dialogues.DialogProvider;
import com.facebook.accountkit.ui.ButtonType;
import com.facebook.accountkit.ui.LoginFlowState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** DialogProvider and MyAdvancedUIManager, as the README shows them. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

    @Test
    public void builtDialogIsAWarningThatOkDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No setters are called on the builder, so every property checked below is a default.
        Dialog dialog = DialogProvider.newBuilder(activity).build();
        dialog.show();
        ImageView icon = dialog.findViewById(R.id.ivDialogIcon);
        // getCreatedFromResId reports which drawable resource the icon came from, so the warning
        // icon is compared by id rather than by pixels.
        assertEquals(R.drawable.ic_dialog_warning, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, dialog.findViewById(R.id.bDialogCancel).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.tvDialogLink).getVisibility());
        dialog.findViewById(R.id.bDialogOk).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Builds the bytes createFromParcel expects: an int followed by three strings, any of which
     * may be null.
     */
    private static Parcel parcel(String code, String login, String position) {
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(7); // the base manager's theme id
        parcel.writeString(code);
        parcel.writeString(login);
        parcel.writeString(position);
        // Rewinds the parcel, because reading would otherwise start after the last written byte.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void uiManagerComesBackFromAParcelAndAnswersButtonTypes() {
        Parcel in = parcel("NEXT", "LOG_IN", "ABOVE_BODY");
        MyAdvancedUIManager manager = MyAdvancedUIManager.CREATOR.createFromParcel(in);
        // The login type serves both the phone and e-mail input states, while the code type serves
        // code input.
        assertEquals(ButtonType.LOG_IN, manager.getButtonType(LoginFlowState.PHONE_NUMBER_INPUT));
        assertEquals(ButtonType.LOG_IN, manager.getButtonType(LoginFlowState.EMAIL_INPUT));
        assertEquals(ButtonType.NEXT, manager.getButtonType(LoginFlowState.CODE_INPUT));
        // A state with no configured button, such as SENT_CODE, maps to null.
        assertNull(manager.getButtonType(LoginFlowState.SENT_CODE));

        Parcel out = Parcel.obtain();
        manager.writeToParcel(out, 0);
        // Comparing the marshalled bytes checks that every field, the leading int included, is
        // written back in the order it was read.
        assertTrue(Arrays.equals(in.marshall(), out.marshall()));
    }

    @Test
    public void uiManagerKeepsNullTypes() {
        // A null string survives the round trip as null rather than becoming a default button
        // type.
        Parcel in = parcel(null, "SEND", null);
        MyAdvancedUIManager manager = MyAdvancedUIManager.CREATOR.createFromParcel(in);
        assertNull(manager.getButtonType(LoginFlowState.CODE_INPUT));
        assertEquals(ButtonType.SEND, manager.getButtonType(LoginFlowState.PHONE_NUMBER_INPUT));
        Parcel out = Parcel.obtain();
        manager.writeToParcel(out, 0);
        assertTrue(Arrays.equals(in.marshall(), out.marshall()));
    }
}
