/*
 * An immutable message holding two required doubles, latitude and longitude, with bits 0x01 and
 * 0x02 in bitField marking which ones are present. Instances come from
 * LocationInfoBuilder.buildUnchecked, which fills the package-private fields, or from the stream
 * constructor that LocationInfoParser calls. isInitialized and getSerializedSize cache their first
 * result. writeTo emits only the fields whose bit is set.
 */
package com.yandex.metrica;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

public final class LocationInfo extends GeneratedMessageLite implements LocationInfoOrBuilder {
  private static final long serialVersionUID = 0L;

  // Package-private entry points for the parser and the builder.
  LocationInfo(CodedInputStream input,
               ExtensionRegistryLite extensionRegistry,
               byte ignored)
    throws InvalidProtocolBufferException {
    this(input, extensionRegistry);
  }

  LocationInfo(GeneratedMessageLite.Builder builder, byte ignored) {
    this(builder);
  }

  // Use LocationInfo.newBuilder() to construct.
  private LocationInfo(GeneratedMessageLite.Builder builder) {
    super(builder);
  }

  private LocationInfo() {
  }

  /**
   * Cache for isInitialized: -1 means not yet computed, 0 means false and 1 means true.
   */
  private byte memoizedIsInitialized = -1;

  private int memoizedSerializedSize = -1;

  private LocationInfo(CodedInputStream input,
                       ExtensionRegistryLite extensionRegistry)
    throws InvalidProtocolBufferException {
    initFields();

    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 at the end of input, which ends the loop. A tag is the field number
        // times 8 plus the wire type, so 9 is field 1 and 17 is field 2, both 64-bit values read
        // as doubles.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          default: {
            // Unknown fields are skipped. parseUnknownField returns false on an end-group tag,
            // which also ends the message.
            if (!parseUnknownField(input, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          case 9: {
            bitField |= 0x01;
            latitude = input.readDouble();
            break;
          }
          case 17: {
            bitField |= 0x02;
            longitude = input.readDouble();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message to the exception so a builder can still merge what was
      // read.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      throw new InvalidProtocolBufferException(
        e.getMessage()).setUnfinishedMessage(this);
    } finally {
      makeExtensionsImmutable();
    }
  }

  @Override
  public MessageLite getDefaultInstanceForType() {
    return defaultInstance;
  }

  private static final LocationInfo defaultInstance;
  static {
    // The default instance keeps both bits clear, so its has-methods return false even though its
    // getters return 0.0.
    defaultInstance = new LocationInfo();
    defaultInstance.initFields();
  }

  public static LocationInfo getDefaultInstance() {
    return defaultInstance;
  }

  public static Parser<LocationInfo> PARSER = new LocationInfoParser();

  @Override
  public Parser<LocationInfo> getParserForType() {
    return PARSER;
  }

  int bitField;

  double latitude;

  /**
   * {@code required double latitude = 1;}
   */
  public boolean hasLatitude() {
    return (bitField & 0x01) == 0x01;
  }

  /**
   * {@code required double latitude = 1;}
   */
  public double getLatitude() {
    return this.latitude;
  }

  double longitude;

  /**
   * {@code required double longitude = 2;}
   */
  public boolean hasLongitude() {
    return (bitField & 0x02) == 0x02;
  }

  /**
   * {@code required double longitude = 2;}
   */
  public double getLongitude() {
    return this.longitude;
  }

  private void initFields() {
    latitude = 0.0;
    longitude = 0.0;
  }

  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    if (!hasLatitude()) {
      memoizedIsInitialized = 0;
      return false;
    }
    if (!hasLongitude()) {
      memoizedIsInitialized = 0;
      return false;
    }
    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output) throws java.io.IOException {
    // Called for its side effect of filling memoizedSerializedSize; the returned size is not used
    // here.
    getSerializedSize();
    if ((bitField & 0x01) == 0x01) {
      output.writeDouble(1, latitude);
    }
    if ((bitField & 0x02) == 0x02) {
      output.writeDouble(2, longitude);
    }
  }

  @Override
  public int getSerializedSize() {
    int size = memoizedSerializedSize;
    if (size != -1) return size;

    size = 0;
    if ((bitField & 0x01) == 0x01) {
      // Each present double costs a one-byte tag plus eight bytes, so one field gives 9 bytes and
      // both give 18.
      size += CodedOutputStream.computeDoubleSize(1, latitude);
    }
    if ((bitField & 0x02) == 0x02) {
      size += CodedOutputStream.computeDoubleSize(2, longitude);
    }
    memoizedSerializedSize = size;
    return size;
  }

  @Override
  protected Object writeReplace()
      throws java.io.ObjectStreamException {
    return super.writeReplace();
  }

  public static LocationInfoBuilder newBuilder() { return LocationInfoBuilder.create(); }
  @Override
  public LocationInfoBuilder newBuilderForType() {
    return LocationInfoBuilder.create();
  }

  public static LocationInfoBuilder newBuilder(LocationInfo prototype) {
    // Seeds a new builder with every field present in prototype. The default instance leaves it
    // empty.
    return newBuilder().mergeFrom(prototype);
  }
  @Override
  public LocationInfoBuilder toBuilder() { return newBuilder(this); }
}
