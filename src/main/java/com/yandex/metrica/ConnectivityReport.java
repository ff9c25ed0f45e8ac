/*
 * Combines a required Stamp header and report id with an optional LocationInfo and an optional
 * ConnectionState in one protobuf-lite message. Parsing fills the four fields through the same tag
 * loop as the other messages and merges a repeated nested message into its earlier value. writeTo
 * emits only the present fields, in field order. isInitialized demands both required fields and
 * checks every present nested message, so one uninitialized child marks the whole report
 * uninitialized. The report id is held as a String or a ByteString and converted lazily by
 * getReportId.
 */
package com.yandex.metrica;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class ConnectivityReport extends
        GeneratedMessageLite implements
        ConnectivityReportOrBuilder {
    // Use ConnectivityReport.newBuilder() to construct.
    private ConnectivityReport(GeneratedMessageLite.Builder builder) {
        super(builder);
    }

    private ConnectivityReport() {
    }

    /**
     * Shared instance from the static block, with all four presence bits clear.
     */
    public MessageLite getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns a builder from EventDetailsBuilder.create(), the same factory that newBuilder and
     * toBuilderInstance use.
     */
    @Override
    public MessageLite.Builder newBuilderForType() {
        return EventDetailsBuilder.create();
    }

    @Override
    public MessageLite.Builder toBuilder() {
        return toBuilderInstance();
    }

    /**
     * -1 unchecked, 0 failed, 1 passed.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Checks run in order: header and reportId present, header itself initialized, then details
     * and connection only when present; the first failure stores 0. Example: a report with a
     * header and an id but a connection whose type was never set fails at the connection step,
     * because ConnectionState.isInitialized requires a type.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1)
            return true;
        if (isInitialized == 0)
            return false;

        if (!hasHeader()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasReportId()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!getHeader().isInitialized()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (hasDetails()) {
            if (!getDetails().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        if (hasConnection()) {
            if (!getConnection().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Nested messages go out as tag, length and body. Computing the report size first also
        // makes each child cache its own size, which writeMessage then reuses for the length
        // prefix.
        getSerializedSize();
        if ((bitField & 1) == 1) {
            output.writeMessage(1, header);
        }
        if ((bitField & 2) == 2) {
            output.writeBytes(2, getReportId());
        }
        if ((bitField & 4) == 4) {
            output.writeMessage(3, details);
        }
        if ((bitField & 8) == 8) {
            output.writeMessage(4, connection);
        }
    }

    private int memoizedSerializedSize = -1;

    /**
     * Example: a header of size 10, a 4-byte report id and a connection of size 12 give (1+1+10) +
     * (1+1+4) + (1+1+12) = 32 bytes; an absent details field adds nothing.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1)
            return size;

        size = 0;
        if ((bitField & 1) == 1) {
            size += CodedOutputStream.computeMessageSize(1, header);
        }
        if ((bitField & 2) == 2) {
            size += CodedOutputStream.computeBytesSize(2, getReportId());
        }
        if ((bitField & 4) == 4) {
            size += CodedOutputStream.computeMessageSize(3, details);
        }
        if ((bitField & 8) == 8) {
            size += CodedOutputStream.computeMessageSize(4, connection);
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected Object writeReplace() throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    // One bit per field, set when that field is present.
    int bitField;
    /**
     * After initFields an absent header reads as Stamp's default instance.
     */
    Stamp header;

    public boolean hasHeader() {
        return (bitField & 1) == 1;
    }

    public Stamp getHeader() {
        return header;
    }

    /**
     * Holds either a String or a ByteString. getReportId swaps a String for its ByteString form.
     */
    Object reportId;

    public boolean hasReportId() {
        return (bitField & 2) == 2;
    }

    // Converts a String value to bytes once and caches the result.
    public ByteString getReportId() {
        // After the first call reportId holds the ByteString, so each stored String is converted
        // only once.
        Object ref = reportId;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            reportId = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Like header, details and connection are never null after initFields; an absent one reads as
     * its type's default instance.
     */
    LocationInfo details;

    public boolean hasDetails() {
        return (bitField & 4) == 4;
    }

    public LocationInfo getDetails() {
        return details;
    }

    ConnectionState connection;

    public boolean hasConnection() {
        return (bitField & 8) == 8;
    }

    public ConnectionState getConnection() {
        return connection;
    }

    /**
     * Sets defaults without setting any bit, so a report with nothing parsed has no fields present
     * and fails isInitialized.
     */
    private void initFields() {
        header = Stamp.getDefaultInstance();
        reportId = "";
        details = LocationInfo.getDefaultInstance();
        connection = ConnectionState.getDefaultInstance();
    }

    /**
     * Tags 10, 26 and 34 are fields 1, 3 and 4 with the length-delimited wire type, and 18 is
     * field 2 as bytes. For each nested field, an earlier value is copied to a builder before
     * readMessage replaces it; the new value is then merged on top and buildPartial produces the
     * stored message.
     */
    private ConnectivityReport(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) {
        try {
            initFields();
            boolean done = false;

            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            done = true;
                            break;
                        }
                        case 10: {
                            // A repeated occurrence is merged into the earlier value.
                            StampBuilder subBuilder = null;
                            // Only an earlier header gets a builder; on the first occurrence
                            // subBuilder stays null and the parsed header is stored as is.
                            if ((bitField & 1) == 1) {
                                subBuilder = header.copyToBuilder();
                            }
                            header = input.readMessage(Stamp.parser,
                                    extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(header);
                                header = subBuilder.buildPartial();
                            }
                            bitField |= 1;
                            break;
                        }
                        case 18: {
                            // A repeated report id replaces the earlier one instead of merging.
                            bitField |= 2;
                            reportId = input.readBytes();
                            break;
                        }
                        case 26: {
                            // Same merge steps as the header, with LocationInfo's builder and
                            // parser.
                            LocationInfoBuilder subBuilder = null;
                            if ((bitField & 4) == 4) {
                                subBuilder = details.toBuilder();
                            }
                            details = input.readMessage(LocationInfo.PARSER,
                                    extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(details);
                                details = subBuilder.buildPartial();
                            }
                            bitField |= 4;
                            break;
                        }
                        case 34: {
                            // Same merge steps for the connection state, using toBuilderInstance
                            // and ConnectionState.PARSER.
                            ConnectionStateBuilder subBuilder = null;
                            if ((bitField & 8) == 8) {
                                subBuilder = connection.toBuilderInstance();
                            }
                            connection = input.readMessage(ConnectionState.PARSER,
                                    extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(connection);
                                connection = subBuilder.buildPartial();
                            }
                            bitField |= 8;
                            break;
                        }
                        default: {
                            // Unrecognized tags go to parseUnknownField, including a known field
                            // number with the wrong wire type, such as 8 for field 1; a false
                            // result stops parsing.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled report so the caller can inspect what was read.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other IO failures are rethrown with the same message.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike.
                makeExtensionsImmutable();
            }
        } catch (Throwable thrown) {
            // Same unchecked rethrow as in the other messages.
            throw rethrowUnchecked(thrown);
        }
    }

    public static Parser<ConnectivityReport> PARSER =
            new ConnectivityReportParser();

    @Override
    public Parser<ConnectivityReport> getParserForType() {
        return PARSER;
    }

    private static final ConnectivityReport DEFAULT_INSTANCE;

    public static ConnectivityReport getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        // The no-argument constructor leaves header, reportId, details and connection null, so
        // initFields runs before the instance is handed out.
        DEFAULT_INSTANCE = new ConnectivityReport();
        DEFAULT_INSTANCE.initFields();
    }

    ConnectivityReport(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry,
            byte unused) {
        this(input, extensionRegistry);
    }

    ConnectivityReport(GeneratedMessageLite.Builder builder, byte unused) {
        this(builder);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // T becomes RuntimeException at the call site, so a checked throwable escapes without a
        // throws clause.
        throw (T) thrown;
    }

    private static final long serialVersionUID = 0L;

    public static EventDetailsBuilder newBuilder() {
        return EventDetailsBuilder.create();
    }

    /**
     * The builder starts out filled from prototype through mergeFrom.
     */
    public static EventDetailsBuilder newBuilder(ConnectivityReport prototype) {
        return EventDetailsBuilder.create().mergeFrom(prototype);
    }

    public EventDetailsBuilder toBuilderInstance() {
        return EventDetailsBuilder.create().mergeFrom(this);
    }
}
