/*
 * Stand-in for Account Kit's login result (Account Kit, a sign-in service, is not rebuilt here):
 * an access token or an authorization code, an error, or a cancelled login.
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

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public AccountKitError getError() {
        return error;
    }

    public boolean wasCancelled() {
        return cancelled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken == null ? null : accessToken.getAccountId());
        dest.writeString(accessToken == null ? null : accessToken.getToken());
        dest.writeString(authorizationCode);
        dest.writeString(error == null ? null : error.getErrorType().name());
        dest.writeInt(cancelled ? 1 : 0);
    }

    public static final Parcelable.Creator<AccountKitLoginResult> CREATOR = new Parcelable.Creator<AccountKitLoginResult>() {
        @Override
        public AccountKitLoginResult createFromParcel(Parcel in) {
            String accountId = in.readString();
            String token = in.readString();
            String code = in.readString();
            String errorType = in.readString();
            return new AccountKitLoginResult(token == null ? null : new AccessToken(accountId, token), code,
                    errorType == null ? null : new AccountKitError(AccountKitError.Type.valueOf(errorType)), in.readInt() != 0);
        }

        @Override
        public AccountKitLoginResult[] newArray(int size) {
            return new AccountKitLoginResult[size];
        }
    };
}
