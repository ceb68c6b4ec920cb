/*
 * Carries three optional login-screen settings, two button types and a text position, inside a
 * Parcel, and picks a button type for each login step. writeToParcel appends the three enum names
 * after the base class's data, and the Parcel constructor reads them back in the same order. A
 * null setting is written as a null string and read back as null.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.facebook.accountkit.ui.BaseUIManager;
import com.facebook.accountkit.ui.ButtonType;
import com.facebook.accountkit.ui.LoginFlowState;
import com.facebook.accountkit.ui.TextPosition;

public class MyAdvancedUIManager extends BaseUIManager
{
    /**
     * Android reads this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<MyAdvancedUIManager> CREATOR = new UIManagerCreator();
    private final ButtonType codeButtonType;
    private final ButtonType loginButtonType;
    private final TextPosition buttonTextPosition;

    MyAdvancedUIManager(final Parcel in)
    {
        super(in);
        final String name = in.readString();
        // A null name stays null; a name that matches no constant makes valueOf throw
        // IllegalArgumentException.
        this.codeButtonType = ((name == null) ? null : ButtonType.valueOf(name));
        final String name2 = in.readString();
        this.loginButtonType = ((name2 == null) ? null : ButtonType.valueOf(name2));
        final String name3 = in.readString();
        this.buttonTextPosition = ((name3 == null) ? null : TextPosition.valueOf(name3));
    }

    @Nullable
    @Override
    public final ButtonType getButtonType(final LoginFlowState loginFlowState)
    {
        // Phone-number and email input steps get the login button type, the code input step gets
        // the code button type, and every other state gets null.
        switch (loginFlowState)
        {
            default:
            {
                return null;
            }
            case PHONE_NUMBER_INPUT:
            case EMAIL_INPUT:
            {
                return this.loginButtonType;
            }
            case CODE_INPUT:
            {
                return this.codeButtonType;
            }
        }
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        super.writeToParcel(dest, flags);
        // The order of these writes must match the order of the reads in the Parcel constructor.
        dest.writeString((this.codeButtonType != null) ? this.codeButtonType.name() : null);
        dest.writeString((this.loginButtonType != null) ? this.loginButtonType.name() : null);
        dest.writeString((this.buttonTextPosition != null) ? this.buttonTextPosition.name() : null);
    }
}
