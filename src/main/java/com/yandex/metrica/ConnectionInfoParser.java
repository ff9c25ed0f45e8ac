/*
 * Parses ConnectionInfo by passing the stream and extension registry to a package-private
 * ConnectionInfo constructor, which reads the fields; parsePartialFrom itself checks no required
 * fields.
 */
package com.yandex.metrica;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class ConnectionInfoParser extends AbstractParser<ConnectionInfo> {

  @Override
  public ConnectionInfo parsePartialFrom(CodedInputStream input,
                                                  ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException {
    return new ConnectionInfo(input, extensionRegistry, (byte) 0);
  }
}
