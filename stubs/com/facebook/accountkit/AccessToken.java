/* Stand-in for Account Kit's access token: its account id and token string. */
package com.facebook.accountkit;

public final class AccessToken {
    private final String accountId;
    private final String token;

    public AccessToken(String accountId, String token) {
        this.accountId = accountId;
        this.token = token;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getToken() {
        return token;
    }
}
