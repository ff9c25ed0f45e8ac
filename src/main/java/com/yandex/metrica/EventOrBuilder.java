/*
 * Marker interface implemented by Event; declares no members of its own.
 */
package com.yandex.metrica;

import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface EventOrBuilder extends MessageLiteOrBuilder {
}
