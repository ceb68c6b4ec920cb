/* Stand-in for Account Kit's error: getErrorType() gives its type, which carries its message. */
package com.facebook.accountkit;

public final class AccountKitError {
    private final Type errorType;

    public AccountKitError(Type errorType) {
        this.errorType = errorType;
    }

    public Type getErrorType() {
        return errorType;
    }

    /** The error types this stand-in gives, each with its message. */
    public enum Type {
        INTERNAL_ERROR("Account Kit is not available");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
