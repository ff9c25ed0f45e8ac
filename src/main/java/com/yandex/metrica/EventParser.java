/*
 * Plugs Event into the protobuf parse calls. parsePartialFrom hands the stream and registry to an
 * Event constructor and returns the message without the initialization check that parseFrom adds.
 */
package com.yandex.metrica;

/**
 * Parser for Event. Every call constructs a new instance from the input.
 */
final class EventParser extends com.google.protobuf.AbstractParser<Event> {
    EventParser() {
    }

    @Override
    public Event parsePartialFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
        return new Event(input, extensionRegistry, (byte) 0);
    }
}
