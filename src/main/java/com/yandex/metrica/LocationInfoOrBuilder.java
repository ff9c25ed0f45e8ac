/*
 * Shared by LocationInfo and LocationInfoBuilder; declares nothing beyond MessageLiteOrBuilder.
 */
package com.yandex.metrica;

import com.google.protobuf.MessageLiteOrBuilder;

public interface LocationInfoOrBuilder
    extends MessageLiteOrBuilder {
}
