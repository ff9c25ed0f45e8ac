/*
 * Gathers the fields of a ConnectivityReport: a Stamp header, a string reportId, a LocationInfo
 * details and a ConnectionState connection, with presence bits 0x01, 0x02, 0x04 and 0x08. Each
 * nested message has set, merge and get methods. Set replaces the value, and merge combines it
 * with one that is already set. mergeFrom of another report merges the nested fields but replaces
 * reportId. buildUnchecked moves values and bits into a new ConnectivityReport, and build also
 * rejects a report that reports itself uninitialized. Stream input is parsed with
 * ConnectivityReport.PARSER and then merged in.
 */
package com.yandex.metrica;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

public final class EventDetailsBuilder extends GeneratedMessageLite.Builder implements ConnectivityReportOrBuilder {

  // -------------------------------------------------------
  //
  //  type specific fields and methods
  //
  // -------------------------------------------------------

  EventDetailsBuilder() {
    super();
  }

  static EventDetailsBuilder create() {
    return new EventDetailsBuilder();
  }

  /**
   * Starts as the shared Stamp default, which mergeHeader detects by identity.
   */
  private Stamp header = Stamp.getDefaultInstance();

  private Object reportId = "";

  private LocationInfo details = LocationInfo.getDefaultInstance();

  private ConnectionState connection = ConnectionState.getDefaultInstance();

  @Override
  public EventDetailsBuilder clone() {
    return new EventDetailsBuilder().mergeFrom(buildUnchecked());
  }

  public boolean hasHeader() {
    return (bitField & 0x01) == 0x01;
  }

  public Stamp getHeader() {
    return this.header;
  }

  public EventDetailsBuilder setHeader(Stamp value) {
    if (value == null) {
      throw new NullPointerException();
    }
    this.header = value;
    bitField |= 0x01;
    return this;
  }

  public EventDetailsBuilder mergeHeader(Stamp value) {
    // Combines through Stamp's builder only when a header was set and is not the shared default;
    // otherwise value replaces it. Bit 0x01 is set in either case.
    if ((bitField & 0x01) == 0x01 && this.header != Stamp.getDefaultInstance()) {
      this.header = Stamp.newBuilder(this.header).mergeStamp(value).buildUnchecked();
    } else {
      this.header = value;
    }

    bitField |= 0x01;
    return this;
  }

  public boolean hasReportId() {
    return (bitField & 0x02) == 0x02;
  }

  public EventDetailsBuilder setReportId(String value) {
    if (value == null) {
      throw new NullPointerException();
    }
    bitField |= 0x02;
    this.reportId = value;
    return this;
  }

  public boolean hasDetails() {
    return (bitField & 0x04) == 0x04;
  }

  public LocationInfo getDetails() {
    return this.details;
  }

  public EventDetailsBuilder setDetails(LocationInfo value) {
    if (value == null) {
      throw new NullPointerException();
    }
    this.details = value;
    bitField |= 0x04;
    return this;
  }

  public EventDetailsBuilder mergeDetails(LocationInfo value) {
    // Follows the same rule as mergeHeader. With details set to a, mergeDetails(b) keeps b's
    // latitude or longitude where b has them and a's where it does not.
    if ((bitField & 0x04) == 0x04 && this.details != LocationInfo.getDefaultInstance()) {
      this.details = LocationInfo.newBuilder(this.details).mergeFrom(value).buildUnchecked();
    } else {
      this.details = value;
    }

    bitField |= 0x04;
    return this;
  }

  public boolean hasConnection() {
    return (bitField & 0x08) == 0x08;
  }

  public ConnectionState getConnection() {
    return this.connection;
  }

  public EventDetailsBuilder setConnection(ConnectionState value) {
    if (value == null) {
      throw new NullPointerException();
    }
    this.connection = value;
    bitField |= 0x08;
    return this;
  }

  public EventDetailsBuilder mergeConnection(ConnectionState value) {
    if ((bitField & 0x08) == 0x08 && this.connection != ConnectionState.getDefaultInstance()) {
      this.connection = ConnectionState.newBuilder(this.connection).mergeFrom(value).buildUnchecked();
    } else {
      this.connection = value;
    }

    bitField |= 0x08;
    return this;
  }

  /**
   * Presence mask. For example, setHeader then setReportId gives 0x03, which satisfies
   * isInitialized if the header is itself initialized.
   */
  private int bitField;

  // -------------------------------------------------------
  //
  //  common methods
  //
  // -------------------------------------------------------

  @Override
  public EventDetailsBuilder clear() {
    // Returns every field to its default and clears all four bits, so isInitialized is false
    // afterwards.
    super.clear();
    this.header =  Stamp.getDefaultInstance();
    this.bitField &= ~0x01;

    this.reportId = "";
    this.bitField &= ~0x02;

    this.details =  LocationInfo.getDefaultInstance();
    this.bitField &= ~0x04;

    this.connection =  ConnectionState.getDefaultInstance();
    this.bitField &= ~0x08;

    return this;
  }

  @Override
  public ConnectivityReport getDefaultInstanceForType() {
    return ConnectivityReport.getDefaultInstance();
  }

  @Override
  public ConnectivityReport build() {
    return buildChecked();
  }

  public MessageLite buildPartial() {
    return buildUnchecked();
  }

  public ConnectivityReport buildChecked() {
    ConnectivityReport result = buildUnchecked();
    if (!result.isInitialized()) {
      throw newUninitializedMessageException(result);
    }
    return result;
  }

  public ConnectivityReport buildUnchecked() {
    ConnectivityReport result = new ConnectivityReport(this, (byte) 0);
    // Copies all four values whatever their bits. The nested messages are shared by reference with
    // the new report.
    int bitField_ = bitField;
    int to_bitField_ = 0;
    if ((bitField_ & 0x01) == 0x01) {
      to_bitField_ |= 0x01;
    }
    result.header = this.header;
    if ((bitField_ & 0x02) == 0x02) {
      to_bitField_ |= 0x02;
    }
    result.reportId = this.reportId;
    if ((bitField_ & 0x04) == 0x04) {
      to_bitField_ |= 0x04;
    }
    result.details = this.details;
    if ((bitField_ & 0x08) == 0x08) {
      to_bitField_ |= 0x08;
    }
    result.connection = this.connection;
    result.bitField = to_bitField_;
    return result;
  }

  @Override
  public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite message) {
    return mergeFrom((ConnectivityReport) message);
  }

  public EventDetailsBuilder mergeFrom(ConnectivityReport other) {
    // Merging the shared default report changes nothing.
    if (other == ConnectivityReport.getDefaultInstance()) return this;
    if (other.hasHeader()) {
      this.mergeHeader(other.getHeader());
    }
    if (other.hasReportId()) {
      // Replaces reportId with the raw Object, bypassing setReportId, which takes only a String.
      bitField |= 0x02;
      reportId = other.reportId;
    }
    if (other.hasDetails()) {
      this.mergeDetails(other.getDetails());
    }
    if (other.hasConnection()) {
      this.mergeConnection(other.getConnection());
    }
    return this;
  }

  @Override
  public final boolean isInitialized() {
    // header and reportId are required, and the header must itself be initialized. details and
    // connection are checked only when present. Example: a report whose details hold a latitude
    // but no longitude fails this check.
    return (hasHeader()
      && hasReportId()
      && getHeader().isInitialized()
      && (!hasDetails() || getDetails().isInitialized())
      && (!hasConnection() || getConnection().isInitialized()));
  }

  @Override
  public EventDetailsBuilder mergeFrom(CodedInputStream input,
                                              ExtensionRegistryLite extensionRegistry)
    throws java.io.IOException {
    ConnectivityReport parsedMessage = null;
    try {
      // A failed parse still merges the partly read report before the exception is rethrown.
      parsedMessage = ConnectivityReport.PARSER.parsePartialFrom(input, extensionRegistry);
    } catch (InvalidProtocolBufferException e) {
      parsedMessage = (ConnectivityReport) e.getUnfinishedMessage();
      throw e;
    } finally {
      if (parsedMessage != null) {
        mergeFrom(parsedMessage);
      }
    }
    return this;
  }
}
