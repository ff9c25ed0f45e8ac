package com.yandex.metrica;

import com.google.a.AbstractParser;
import com.google.a.CodedInputStream;
import com.google.a.ExtensionRegistryLite;
import com.google.a.InvalidProtocolBufferException;

/**
 * Returns the message without a required-field check; whatever fields the input holds are kept.
 */
final class ConnectionInfoParser extends AbstractParser<ConnectionInfo> {

  @Override
  public ConnectionInfo parsePartialFrom(CodedInputStream input,
                                                  ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException {
    return new ConnectionInfo(input, extensionRegistry, (byte) 0);
  }
}
