/* Stand-in for Account Kit's text positions. */
package com.facebook.accountkit.ui;

public enum TextPosition {
    ABOVE_BODY, BELOW_BODY
}
