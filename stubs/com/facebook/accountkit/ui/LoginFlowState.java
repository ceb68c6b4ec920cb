/* Stand-in for Account Kit's login steps. */
package com.facebook.accountkit.ui;

public enum LoginFlowState {
    NONE, PHONE_NUMBER_INPUT, EMAIL_INPUT, SENDING_CODE, SENT_CODE, CODE_INPUT, VERIFYING_CODE, VERIFIED, ERROR
}
