/*
 * Gathers latitude and longitude for a LocationInfo and records each with bit 0x01 or 0x02 in
 * bitField. buildUnchecked copies both values and bits into a new message. build goes through
 * buildChecked, which throws when either coordinate is missing. mergeFrom of a message copies only
 * the coordinates that message has. mergeFrom of a stream parses with LocationInfo.PARSER and
 * merges the result, even a result cut short by an error.
 */
package com.yandex.metrica;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

public final class LocationInfoBuilder extends GeneratedMessageLite.Builder implements LocationInfoOrBuilder {

  // -------------------------------------------------------
  //
  //  type specific fields and methods
  //
  // -------------------------------------------------------

  LocationInfoBuilder() {
    super();
  }

  static LocationInfoBuilder create() {
    return new LocationInfoBuilder();
  }

  private double latitude ;

  private double longitude ;

  @Override
  public LocationInfoBuilder clone() {
    return new LocationInfoBuilder().mergeFrom(buildUnchecked());
  }

  /**
   * {@code required double latitude = 1;}
   */
  public boolean hasLatitude() {
    return (bitField & 0x01) == 0x01;
  }

  /**
   * {@code required double latitude = 1;}
   */
  public LocationInfoBuilder setLatitude(double value) {
    // Any double counts as set, including 0.0; the bit, not the value, marks presence.
    bitField |= 0x01;
    this.latitude = value;
    return this;
  }

  /**
   * {@code required double longitude = 2;}
   */
  public boolean hasLongitude() {
    return (bitField & 0x02) == 0x02;
  }

  /**
   * {@code required double longitude = 2;}
   */
  public LocationInfoBuilder setLongitude(double value) {
    bitField |= 0x02;
    this.longitude = value;
    return this;
  }

  private int bitField;

  // -------------------------------------------------------
  //
  //  common methods
  //
  // -------------------------------------------------------

  @Override
  public LocationInfoBuilder clear() {
    super.clear();
    // After clear both bits are 0, so isInitialized stays false until both setters run again.
    this.latitude = 0.0 ;
    this.bitField &= ~0x01;

    this.longitude = 0.0 ;
    this.bitField &= ~0x02;

    return this;
  }

  @Override
  public LocationInfo getDefaultInstanceForType() {
    return LocationInfo.getDefaultInstance();
  }

  @Override
  public LocationInfo build() {
    return buildChecked();
  }

  public LocationInfo buildPartial() {
    return buildUnchecked();
  }

  public LocationInfo buildChecked() {
    LocationInfo result = buildUnchecked();
    // Example: if only setLatitude was called, the message's bitField is 0x01, hasLongitude is
    // false and this throws.
    if (!result.isInitialized()) {
      throw newUninitializedMessageException(result);
    }
    return result;
  }

  public LocationInfo buildUnchecked() {
    LocationInfo result = new LocationInfo(this, (byte) 0);
    int bitField_ = bitField;
    int to_bitField_ = 0;
    if ((bitField_ & 0x01) == 0x01) {
      to_bitField_ |= 0x01;
    }
    // Copied even when unset, so an unset coordinate reads 0.0 while its has-method stays false.
    result.latitude = this.latitude;
    if ((bitField_ & 0x02) == 0x02) {
      to_bitField_ |= 0x02;
    }
    result.longitude = this.longitude;
    result.bitField = to_bitField_;
    return result;
  }

  @Override
  public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite message) {
    return mergeFrom((LocationInfo) message);
  }

  public LocationInfoBuilder mergeFrom(LocationInfo other) {
    // Merging the shared default changes nothing.
    if (other == LocationInfo.getDefaultInstance()) return this;
    if (other.hasLatitude()) {
      this.setLatitude(other.getLatitude());
    }
    if (other.hasLongitude()) {
      this.setLongitude(other.getLongitude());
    }
    return this;
  }

  @Override
  public final boolean isInitialized() {
    return (hasLatitude()
      && hasLongitude());
  }

  @Override
  public LocationInfoBuilder mergeFrom(CodedInputStream input,
                                              ExtensionRegistryLite extensionRegistry)
    throws java.io.IOException {
    LocationInfo parsedMessage = null;
    try {
      // If parsing fails, the finally block merges the partial message taken from the exception
      // before the exception propagates.
      parsedMessage = LocationInfo.PARSER.parsePartialFrom(input, extensionRegistry);
    } catch (InvalidProtocolBufferException e) {
      parsedMessage = (LocationInfo) e.getUnfinishedMessage();
      throw e;
    } finally {
      if (parsedMessage != null) {
        mergeFrom(parsedMessage);
      }
    }
    return this;
  }
}
