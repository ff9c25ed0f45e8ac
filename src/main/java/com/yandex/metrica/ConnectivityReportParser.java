/*
 * Plugs ConnectivityReport into the protobuf parse calls. parsePartialFrom passes the stream and
 * extension registry to a ConnectivityReport constructor and returns the result unchecked, so
 * missing required fields show up only through the parseFrom variants or isInitialized.
 */
package com.yandex.metrica;

/**
 * Parser for ConnectivityReport. Every call constructs a new instance from the input.
 */
final class ConnectivityReportParser extends com.google.protobuf.AbstractParser<ConnectivityReport> {
    ConnectivityReportParser() {
    }

    @Override
    public ConnectivityReport parsePartialFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
        return new ConnectivityReport(input, extensionRegistry, (byte) 0);
    }
}
