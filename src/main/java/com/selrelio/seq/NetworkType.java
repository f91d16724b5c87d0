/*
 * Pairs each connection class with a fixed code; codes differ from declaration order, so WIFI has
 * code 1 but ordinal 4.
 */
package com.selrelio.seq;

public enum NetworkType {
    NETWORKTYPE_INVALID(0), NETWORKTYPE_WAP(4), NETWORKTYPE_2G(2), NETWORKTYPE_3G(3), NETWORKTYPE_WIFI(1);

    private int value = 0;

    private NetworkType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
