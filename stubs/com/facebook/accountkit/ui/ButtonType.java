/* Stand-in for Account Kit's button types. */
package com.facebook.accountkit.ui;

public enum ButtonType {
    BEGIN, CONFIRM, CONTINUE, LOG_IN, NEXT, OK, SEND, START, SUBMIT
}
