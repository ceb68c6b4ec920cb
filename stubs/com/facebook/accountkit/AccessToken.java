/* Stand-in for Account Kit's access token: a() account id, d() token string. */
package com.facebook.accountkit;

public final class AccessToken {
    private final String accountId;
    private final String token;

    public AccessToken(String accountId, String token) {
        this.accountId = accountId;
        this.token = token;
    }

    public String a() {
        return accountId;
    }

    public String d() {
        return token;
    }
}
