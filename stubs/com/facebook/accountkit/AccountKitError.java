/* Stand-in for Account Kit's error: b() gives the exception that carries its message. */
package com.facebook.accountkit;

public final class AccountKitError {
    private final Exception exception;

    public AccountKitError(String message) {
        this.exception = new Exception(message);
    }

    public Exception b() {
        return exception;
    }
}
