/*
 * Stand-in for Account Kit's login result (Account Kit, a sign-in service, is not rebuilt here),
 * under the member names this app calls: a() access token, b() authorization code, c() error,
 * d() cancelled.
 */
package com.facebook.accountkit;

import android.os.Parcel;
import android.os.Parcelable;

public final class AccountKitLoginResult implements Parcelable {
    private final AccessToken accessToken;
    private final String authorizationCode;
    private final AccountKitError error;
    private final boolean cancelled;

    public AccountKitLoginResult(AccessToken accessToken, String authorizationCode, AccountKitError error,
            boolean cancelled) {
        this.accessToken = accessToken;
        this.authorizationCode = authorizationCode;
        this.error = error;
        this.cancelled = cancelled;
    }

    public AccessToken a() {
        return accessToken;
    }

    public String b() {
        return authorizationCode;
    }

    public AccountKitError c() {
        return error;
    }

    public boolean d() {
        return cancelled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken == null ? null : accessToken.a());
        dest.writeString(accessToken == null ? null : accessToken.d());
        dest.writeString(authorizationCode);
        dest.writeString(error == null ? null : error.b().getMessage());
        dest.writeInt(cancelled ? 1 : 0);
    }

    public static final Parcelable.Creator<AccountKitLoginResult> CREATOR = new Parcelable.Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel in) {
            String accountId = in.readString();
            String token = in.readString();
            String code = in.readString();
            String message = in.readString();
            return new AccountKitLoginResult(token == null ? null : new AccessToken(accountId, token), code,
                    message == null ? null : new AccountKitError(message), in.readInt() != 0);
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}
