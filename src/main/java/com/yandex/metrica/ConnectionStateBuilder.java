/*
 * Gathers a connection type and a nested ConnectionInfo and builds a ConnectionState from them.
 * bitField marks type with 0x01 and info with 0x02, and buildUnchecked carries both values and
 * bits across. setInfo replaces the nested info, while mergeInfo combines it field by field;
 * mergeFrom uses mergeInfo. The builder counts as initialized only once a type is present.
 */
package com.yandex.metrica;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

public final class ConnectionStateBuilder extends GeneratedMessageLite.Builder implements ConnectionStateOrBuilder {

  // -------------------------------------------------------
  //
  //  type specific fields and methods
  //
  // -------------------------------------------------------

  ConnectionStateBuilder() {
    super();
  }

  static ConnectionStateBuilder create() {
    return new ConnectionStateBuilder();
  }

  /**
   * This value is returned while type is unset. hasType stays false until setType or a merge sets
   * bit 0x01.
   */
  private ConnectionType type = ConnectionType.CONN_CELL;

  private ConnectionInfo info = ConnectionInfo.getDefaultInstance();

  @Override
  public ConnectionStateBuilder clone() {
    return new ConnectionStateBuilder().mergeFrom(buildUnchecked());
  }

  public boolean hasType() {
    return (bitField & 0x01) == 0x01;
  }

  public ConnectionStateBuilder setType(ConnectionType value) {
    if (value == null) {
      throw new NullPointerException();
    }
    bitField |= 0x01;
    this.type = value;
    return this;
  }

  public ConnectionStateBuilder setInfo(ConnectionInfo value) {
    if (value == null) {
      throw new NullPointerException();
    }
    this.info = value;
    bitField |= 0x02;
    return this;
  }

  public ConnectionStateBuilder mergeInfo(ConnectionInfo value) {
    // Combines only when info was set and is not the shared default; otherwise value simply
    // replaces it. Example: after setInfo(a), mergeInfo(b) keeps a's fields that b lacks.
    if ((bitField & 0x02) == 0x02 && this.info != ConnectionInfo.getDefaultInstance()) {
      this.info = ConnectionInfo.newBuilder(this.info).mergeFrom(value).buildUnchecked();
    } else {
      this.info = value;
    }

    // Both branches set bit 0x02, so merging even the default instance marks info as present.
    bitField |= 0x02;
    return this;
  }

  private int bitField;

  // -------------------------------------------------------
  //
  //  common methods
  //
  // -------------------------------------------------------

  @Override
  public ConnectionStateBuilder clear() {
    super.clear();
    // Resets type to CONN_CELL and clears its bit, so isInitialized is false again until setType
    // is called.
    this.type = ConnectionType.CONN_CELL;
    this.bitField &= ~0x01;

    this.info =  ConnectionInfo.getDefaultInstance();
    this.bitField &= ~0x02;

    return this;
  }

  @Override
  public ConnectionState getDefaultInstanceForType() {
    return ConnectionState.getDefaultInstance();
  }

  @Override
  public ConnectionState build() {
    return buildChecked();
  }

  public ConnectionState buildPartial() {
    return buildUnchecked();
  }

  public ConnectionState buildChecked() {
    ConnectionState result = buildUnchecked();
    if (!result.isInitialized()) {
      throw newUninitializedMessageException(result);
    }
    return result;
  }

  public ConnectionState buildUnchecked() {
    ConnectionState result = new ConnectionState(this, (byte) 0);
    // Both values are copied unconditionally. Only the bits decide presence.
    int bitField_ = bitField;
    int to_bitField_ = 0;
    if ((bitField_ & 0x01) == 0x01) {
      to_bitField_ |= 0x01;
    }
    result.type = this.type;
    if ((bitField_ & 0x02) == 0x02) {
      to_bitField_ |= 0x02;
    }
    result.info = this.info;
    result.bitField = to_bitField_;
    return result;
  }

  @Override
  public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite message) {
    return mergeFrom((ConnectionState) message);
  }

  public ConnectionStateBuilder mergeFrom(ConnectionState other) {
    if (other == ConnectionState.getDefaultInstance()) return this;
    if (other.hasType()) {
      this.setType(other.getType());
    }
    if (other.hasInfo()) {
      // Merges the nested info instead of replacing it, so fields already in this builder's info
      // survive.
      this.mergeInfo(other.getInfo());
    }
    return this;
  }

  @Override
  public final boolean isInitialized() {
    // type is the only required field; info is optional.
    return (hasType());
  }

  @Override
  public ConnectionStateBuilder mergeFrom(CodedInputStream input,
                                              ExtensionRegistryLite extensionRegistry)
    throws java.io.IOException {
    ConnectionState parsedMessage = null;
    try {
      // A failed parse still merges the partly read message in the finally block before the
      // exception is rethrown.
      parsedMessage = ConnectionState.PARSER.parsePartialFrom(input, extensionRegistry);
    } catch (InvalidProtocolBufferException e) {
      parsedMessage = (ConnectionState) e.getUnfinishedMessage();
      throw e;
    } finally {
      if (parsedMessage != null) {
        mergeFrom(parsedMessage);
      }
    }
    return this;
  }
}
