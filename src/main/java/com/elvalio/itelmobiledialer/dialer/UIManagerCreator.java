/*
 * createFromParcel hands the whole parcel to MyAdvancedUIManager's Parcel constructor; newArray
 * only allocates, leaving every slot null.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.os.Parcel;
import android.os.Parcelable;

/** Rebuilds MyAdvancedUIManager from what its writeToParcel wrote. */
final class UIManagerCreator implements Parcelable.Creator<MyAdvancedUIManager> {

    @Override
    public MyAdvancedUIManager createFromParcel(Parcel in) {
        return new MyAdvancedUIManager(in);
    }

    @Override
    public MyAdvancedUIManager[] newArray(int size) {
        return new MyAdvancedUIManager[size];
    }
}
