/*
 * Parses ConnectionState by passing the stream and registry to a package-private ConnectionState
 * constructor; parsePartialFrom leaves the check that type is present to the caller.
 */
package com.yandex.metrica;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class ConnectionStateParser extends AbstractParser<ConnectionState> {

  @Override
  public ConnectionState parsePartialFrom(CodedInputStream input,
                                                  ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException {
    return new ConnectionState(input, extensionRegistry, (byte) 0);
  }
}
