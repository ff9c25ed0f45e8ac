/*
 * Parses LocationInfo by passing the stream and registry to a package-private LocationInfo
 * constructor; parsePartialFrom returns the message without checking that both coordinates are
 * present.
 */
package com.yandex.metrica;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

final class LocationInfoParser extends AbstractParser<LocationInfo> {

  @Override
  public LocationInfo parsePartialFrom(CodedInputStream input,
                                                  ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException {
    return new LocationInfo(input, extensionRegistry, (byte) 0);
  }
}
