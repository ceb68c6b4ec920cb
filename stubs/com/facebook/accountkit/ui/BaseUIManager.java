/*
 * Stand-in for Account Kit's UI manager base: a theme id carried through a Parcel, and
 * getButtonType(state), the button type of a login step (none by default).
 */
package com.facebook.accountkit.ui;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseUIManager implements Parcelable {
    private final int themeId;

    protected BaseUIManager(Parcel in) {
        themeId = in.readInt();
    }

    public ButtonType getButtonType(LoginFlowState loginFlowState) {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(themeId);
    }
}
