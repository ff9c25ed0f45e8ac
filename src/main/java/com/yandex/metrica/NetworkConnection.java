/*
 * Plain holder of a network's type code and subtype name. Both stay null until set.
 */
package com.yandex.metrica;

/**
 * Connection info
 * 
 */
final class NetworkConnection {
    /**
     * Holds a ConnectionType value: 0 for cellular, 1 for Wi-Fi.
     */
    Integer type;
    String subtypeName;
}
