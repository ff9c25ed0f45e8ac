/*
 * Marker interface shared by Stamp and StampBuilder; declares no members.
 */
package com.yandex.metrica;

import com.google.protobuf.MessageLiteOrBuilder;

public abstract interface StampOrBuilder extends MessageLiteOrBuilder {
}
