/* Stand-in for Account Kit's signed-in account. */
package com.facebook.accountkit;

public final class Account {
    private final String phoneNumber;

    public Account(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
