package com.yandex.metrica;

import com.google.a.MessageLiteOrBuilder;

/**
 * Declares no accessors; LocationInfo and its builder each define their own.
 */
public interface LocationInfoOrBuilder
    extends MessageLiteOrBuilder {
}
