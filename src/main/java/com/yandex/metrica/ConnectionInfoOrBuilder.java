package com.yandex.metrica;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Declares no members of its own; everything it has comes from MessageLiteOrBuilder.
 */
public interface ConnectionInfoOrBuilder extends MessageLiteOrBuilder {
}
