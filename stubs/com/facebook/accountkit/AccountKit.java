/*
 * Stand-in for Account Kit's entry point, under the name this app calls: a(callback) asks for the
 * current account. No Account Kit service is reachable here, so it answers with an error.
 */
package com.facebook.accountkit;

public final class c {
    private c() {
    }

    public static void a(AccountKitCallback<Account> callback) {
        callback.onError(new AccountKitError("Account Kit is not available"));
    }
}
