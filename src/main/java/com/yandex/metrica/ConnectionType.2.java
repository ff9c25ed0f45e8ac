package com.yandex.metrica;

/**
 * Connection type
 * 
 */
enum ConnectionType {
    /**
     * These numbers are what ConnectionInfo.type holds; cellular is also the fallback type.
     */
    CONN_CELL(0), CONN_WIFI(1);

    private final int value;

    private ConnectionType(int value) {
        this.value = value;
    }

    int getValue() {
        return value;
    }
}
