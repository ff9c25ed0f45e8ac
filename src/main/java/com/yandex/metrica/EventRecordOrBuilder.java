package com.yandex.metrica;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Adds no methods. EventRecord and its builder both implement it.
 */
public interface EventRecordOrBuilder extends MessageLiteOrBuilder {
}
