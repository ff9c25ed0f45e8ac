package com.yandex.metrica;

/**
 * Connection info
 * 
 */
final class ConnectionInfo {
    /**
     * Holds a ConnectionType value: 0 for cellular, 1 for Wi-Fi.
     */
    Integer type;
    String subtypeName;
}
