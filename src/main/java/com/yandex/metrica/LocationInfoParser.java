package com.yandex.metrica;

import com.google.a.AbstractParser;
import com.google.a.CodedInputStream;
import com.google.a.ExtensionRegistryLite;
import com.google.a.InvalidProtocolBufferException;

/**
 * Parses without checking required fields, so a message lacking latitude or longitude is still
 * returned.
 */
final class LocationInfoParser extends AbstractParser<LocationInfo> {

  @Override
  public LocationInfo parsePartialFrom(CodedInputStream input,
                                                  ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException {
    return new LocationInfo(input, extensionRegistry, (byte) 0);
  }
}
