package com.yandex.metrica;

import com.google.a.AbstractParser;
import com.google.a.CodedInputStream;
import com.google.a.ExtensionRegistryLite;
import com.google.a.InvalidProtocolBufferException;

/**
 * Returns the message without checking that type is set; callers needing a complete one check
 * isInitialized.
 */
final class ConnectionStateParser extends AbstractParser<ConnectionState> {

  @Override
  public ConnectionState parsePartialFrom(CodedInputStream input,
                                                  ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException {
    return new ConnectionState(input, extensionRegistry, (byte) 0);
  }
}
