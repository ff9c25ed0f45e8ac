/*
 * Gathers the values of a ConnectionInfo message and builds an immutable ConnectionInfo from them.
 * Each setter stores its value and sets that field's bit in bitField: operator 0x01, cellId 0x02,
 * lac 0x04, signal 0x08, mcc 0x10, timestamp 0x20 and extra 0x40. buildUnchecked moves the values
 * and these bits into the new message, so its has-methods report what was set or merged. Input
 * comes from the setters, from mergeFrom of another ConnectionInfo, or from a stream that
 * ConnectionInfo.PARSER parses and mergeFrom then merges.
 */
package com.yandex.metrica;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

public final class ConnectionInfoBuilder extends GeneratedMessageLite.Builder implements ConnectionInfoOrBuilder {

  // -------------------------------------------------------
  //
  //  type specific fields and methods
  //
  // -------------------------------------------------------

  ConnectionInfoBuilder() {
    super();
  }

  static ConnectionInfoBuilder create() {
    return new ConnectionInfoBuilder();
  }

  private Object operator = "";

  private int cellId ;

  private int lac ;

  private int signal ;

  private int mcc ;

  private int timestamp ;

  /**
   * No setter in this builder touches extra. Only mergeFrom fills it and only clear empties it,
   * and its presence bit is 0x40.
   */
  private Object extra = "";

  @Override
  public ConnectionInfoBuilder clone() {
    // Merges an unchecked snapshot into a fresh builder, so the copy gets the same values and
    // bits. Later setter calls on either builder do not affect the other.
    return new ConnectionInfoBuilder().mergeFrom(buildUnchecked());
  }

  public ConnectionInfoBuilder setOperator(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    // The bit marks presence whatever the value, so setOperator("") still counts as set even
    // though it equals the default.
    bitField |= 0x01;
    this.operator = value;
    return this;
  }

  public ConnectionInfoBuilder setCellId(int value) {
    bitField |= 0x02;
    this.cellId = value;
    return this;
  }

  public ConnectionInfoBuilder setLac(int value) {
    bitField |= 0x04;
    this.lac = value;
    return this;
  }

  public ConnectionInfoBuilder setSignal(int value) {
    bitField |= 0x08;
    this.signal = value;
    return this;
  }

  public ConnectionInfoBuilder setMcc(int value) {
    bitField |= 0x10;
    this.mcc = value;
    return this;
  }

  public ConnectionInfoBuilder setTimestamp(int value) {
    bitField |= 0x20;
    this.timestamp = value;
    return this;
  }

  /**
   * Holds one presence bit per field. For example, setCellId followed by setMcc gives 0x02 | 0x10
   * = 0x12.
   */
  private int bitField;

  // -------------------------------------------------------
  //
  //  common methods
  //
  // -------------------------------------------------------

  @Override
  public ConnectionInfoBuilder clear() {
    // Each field goes back to its default and each of its seven bits is cleared, so bitField ends
    // at 0.
    super.clear();
    this.operator = "";
    this.bitField &= ~0x01;

    this.cellId = 0;
    this.bitField &= ~0x02;

    this.lac = 0;
    this.bitField &= ~0x04;

    this.signal = 0;
    this.bitField &= ~0x08;

    this.mcc = 0;
    this.bitField &= ~0x10;

    this.timestamp = 0;
    this.bitField &= ~0x20;

    this.extra = "";
    this.bitField &= ~0x40;

    return this;
  }

  @Override
  public ConnectionInfo getDefaultInstanceForType() {
    return ConnectionInfo.getDefaultInstance();
  }

  @Override
  public ConnectionInfo build() {
    return buildChecked();
  }

  public ConnectionInfo buildPartial() {
    return buildUnchecked();
  }

  public ConnectionInfo buildChecked() {
    ConnectionInfo result = buildUnchecked();
    if (!result.isInitialized()) {
      throw newUninitializedMessageException(result);
    }
    return result;
  }

  public ConnectionInfo buildUnchecked() {
    ConnectionInfo result = new ConnectionInfo(this, (byte) 0);
    // Every value is copied whether or not its bit is set, so an unset int arrives as 0. Only the
    // copied bits decide what the message reports as present.
    int bitField_ = bitField;
    int to_bitField_ = 0;
    if ((bitField_ & 0x01) == 0x01) {
      to_bitField_ |= 0x01;
    }
    result.operator = this.operator;
    if ((bitField_ & 0x02) == 0x02) {
      to_bitField_ |= 0x02;
    }
    result.cellId = this.cellId;
    if ((bitField_ & 0x04) == 0x04) {
      to_bitField_ |= 0x04;
    }
    result.lac = this.lac;
    if ((bitField_ & 0x08) == 0x08) {
      to_bitField_ |= 0x08;
    }
    result.signal = this.signal;
    if ((bitField_ & 0x10) == 0x10) {
      to_bitField_ |= 0x10;
    }
    result.mcc = this.mcc;
    if ((bitField_ & 0x20) == 0x20) {
      to_bitField_ |= 0x20;
    }
    result.timestamp = this.timestamp;
    if ((bitField_ & 0x40) == 0x40) {
      to_bitField_ |= 0x40;
    }
    result.extra = this.extra;
    result.bitField = to_bitField_;
    return result;
  }

  @Override
  public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite message) {
    return mergeFrom((ConnectionInfo) message);
  }

  public ConnectionInfoBuilder mergeFrom(ConnectionInfo other) {
    // Checks identity against the shared default. Merging it changes nothing, so the method
    // returns at once.
    if (other == ConnectionInfo.getDefaultInstance()) return this;
    if (other.hasOperator()) {
      // Copies the raw Object instead of calling setOperator, which accepts only a String.
      bitField |= 0x01;
      operator = other.operator;
    }
    // Only fields present in other overwrite this builder. Absent ones keep their current value
    // and bit.
    if (other.hasCellId()) {
      this.setCellId(other.getCellId());
    }
    if (other.hasLac()) {
      this.setLac(other.getLac());
    }
    if (other.hasSignal()) {
      this.setSignal(other.getSignal());
    }
    if (other.hasMcc()) {
      this.setMcc(other.getMcc());
    }
    if (other.hasTimestamp()) {
      this.setTimestamp(other.getTimestamp());
    }
    if (other.hasExtra()) {
      bitField |= 0x40;
      extra = other.extra;
    }
    return this;
  }

  @Override
  public final boolean isInitialized() {
    // No field is required, so even an empty builder counts as initialized.
    return true;
  }

  @Override
  public ConnectionInfoBuilder mergeFrom(CodedInputStream input,
                                              ExtensionRegistryLite extensionRegistry)
    throws java.io.IOException {
    ConnectionInfo parsedMessage = null;
    try {
      // When parsing fails partway, the exception carries the partly read message. The finally
      // block merges it before the exception propagates, so fields read before the error stay in
      // the builder.
      parsedMessage = ConnectionInfo.PARSER.parsePartialFrom(input, extensionRegistry);
    } catch (InvalidProtocolBufferException e) {
      parsedMessage = (ConnectionInfo) e.getUnfinishedMessage();
      throw e;
    } finally {
      if (parsedMessage != null) {
        mergeFrom(parsedMessage);
      }
    }
    return this;
  }
}
