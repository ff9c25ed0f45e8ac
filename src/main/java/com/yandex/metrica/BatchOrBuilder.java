/*
 * Marker interface implemented by Batch; declares no members of its own.
 */
package com.yandex.metrica;

import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface BatchOrBuilder extends MessageLiteOrBuilder {
}
