/*
 * Lists the two connection kinds with their wire numbers 0 and 1, which ConnectionState writes and
 * reads; forNumber maps a number back to its constant.
 */
package com.yandex.metrica;

import com.google.protobuf.Internal;

public enum ConnectionType
        implements Internal.EnumLite {
    CONN_CELL(0),
    CONN_WIFI(1),
    ;

    public final int getNumber() {
        return value;
    }

    // Returns null for numbers without a constant.
    public static ConnectionType forNumber(int value) {
        switch (value) {
            case 0:
                return CONN_CELL;
            case 1:
                return CONN_WIFI;
            default:
                return null;
        }
    }

    static {
        new ConnectionTypeMap();
    }

    private final int value;

    private ConnectionType(int value) {
        this.value = value;
    }

    /**
     * Returns the same number as getNumber.
     */
    int getValue() {
        return value;
    }
}
