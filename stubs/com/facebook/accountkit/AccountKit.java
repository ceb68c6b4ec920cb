/*
 * Stand-in for Account Kit's entry point: getCurrentAccount(callback) asks for the current
 * account. No Account Kit service is reachable here, so it answers with an error.
 */
package com.facebook.accountkit;

public final class AccountKit {
    private AccountKit() {
    }

    public static void getCurrentAccount(AccountKitCallback<Account> callback) {
        callback.onError(new AccountKitError(AccountKitError.Type.INTERNAL_ERROR));
    }
}
