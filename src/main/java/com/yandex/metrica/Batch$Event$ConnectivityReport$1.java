package com.yandex.metrica;

/**
 * Parser for Batch$Event$ConnectivityReport. Every call constructs a new instance from the input.
 */
final class Batch$Event$ConnectivityReport$1 extends com.google.a.d_2 {
    Batch$Event$ConnectivityReport$1() {
    }

    @Override
    public Object parsePartialFrom(com.google.a.i input, com.google.a.l extensionRegistry) throws com.google.a.z {
        return new Batch$Event$ConnectivityReport(input, extensionRegistry, (byte) 0);
    }
}
