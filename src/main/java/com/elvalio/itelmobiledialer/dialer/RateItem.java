/*
 * Immutable value for one rate row: name, code and rate are set once in the constructor and are
 * only read afterwards.
 */
package com.elvalio.itelmobiledialer.dialer;

/** One voice rate row of the older rates screen. */
final class RateItem {
    private final String name;
    private final String code;
    private final String rate;

    RateItem(String name, String code, String rate) {
        this.name = name;
        this.code = code;
        this.rate = rate;
    }

    String getName() {
        return name;
    }

    String getCode() {
        return code;
    }

    String getRate() {
        return rate;
    }
}
