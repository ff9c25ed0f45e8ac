/*
 * Holds up to seven optional connection fields (operator, cellId, lac, signal, mcc, timestamp,
 * extra) as a protobuf-lite message and converts it to and from the protobuf wire format. A
 * presence bit in bitField gates every field in both writeTo and getSerializedSize. The parsing
 * constructor sets the same bit for each field it reads, so the has* methods report what was
 * actually read. getSerializedSize caches its total, and writeTo calls it before writing. The two
 * text fields hold either a String or a ByteString and are turned into bytes lazily by their
 * getters, while PARSER and the ConnectionInfoBuilder factories lead into the two construction
 * paths.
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

public final class ConnectionInfo extends
        GeneratedMessageLite implements
        ConnectionInfoOrBuilder {
    // Use ConnectionInfo.newBuilder() to construct.
    private ConnectionInfo(GeneratedMessageLite.Builder builder) {
        super(builder);
    }

    private ConnectionInfo() {
    }

    /**
     * Returns the shared instance built in the static block; its fields hold the initFields
     * defaults and its bitField is 0, so every has* method on it returns false.
     */
    public MessageLite getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public MessageLite.Builder newBuilderForType() {
        return ConnectionInfoBuilder.create();
    }

    @Override
    public MessageLite.Builder toBuilder() {
        return toBuilderInstance();
    }

    /**
     * Cache for isInitialized with three states: -1 means not yet checked, 1 means initialized and
     * 0 means not.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * No field of this message is required, so the first call stores 1 and the method returns true
     * from then on.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1)
            return true;
        if (isInitialized == 0)
            return false;

        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Emits each present field as a tag followed by its value, in ascending field order; absent
     * fields write nothing, so a message with bitField 0 serializes to zero bytes.
     * getSerializedSize runs first so the size cache is filled before any bytes go out.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        getSerializedSize();
        // For a 3-byte operator this writes the tag byte 10 (field 1, wire type 2), then a length
        // byte 3, then the 3 bytes.
        if ((bitField & 1) == 1) {
            output.writeBytes(1, getOperator());
        }
        // Unsigned varint: a cellId of 300 takes two bytes after the tag byte 16, while a negative
        // int is treated as a large unsigned value and takes five.
        if ((bitField & 2) == 2) {
            output.writeUInt32(2, cellId);
        }
        if ((bitField & 4) == 4) {
            output.writeUInt32(3, lac);
        }
        if ((bitField & 8) == 8) {
            output.writeUInt32(4, signal);
        }
        if ((bitField & 16) == 16) {
            output.writeUInt32(5, mcc);
        }
        // ZigZag encoding keeps small values of either sign short: -1 becomes 1 and 1 becomes 2,
        // each one byte after tag 48.
        if ((bitField & 32) == 32) {
            // Field 6 uses a different write call from fields 2 to 5. computeSInt32Size and
            // readSInt32 must stay paired with it.
            output.writeSInt32(6, timestamp);
        }
        if ((bitField & 64) == 64) {
            output.writeBytes(7, getExtra());
        }
    }

    /**
     * -1 marks the size as not yet computed, since a real size is never negative.
     */
    private int memoizedSerializedSize = -1;

    /**
     * Adds up the tag, length and value bytes of each present field and stores the total, so later
     * calls return the cached number without looking at the fields again; a field changed after
     * the first call would leave the cache stale. Example: a 3-byte operator plus a cellId of 300
     * give (1+1+3) + (1+2) = 8 bytes.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1)
            return size;

        size = 0;
        if ((bitField & 1) == 1) {
            // Calling getOperator here can replace a String in operator with its ByteString, so
            // sizing and writing see the same bytes.
            size += CodedOutputStream.computeBytesSize(1, getOperator());
        }
        if ((bitField & 2) == 2) {
            size += CodedOutputStream.computeUInt32Size(2, cellId);
        }
        if ((bitField & 4) == 4) {
            size += CodedOutputStream.computeUInt32Size(3, lac);
        }
        if ((bitField & 8) == 8) {
            size += CodedOutputStream.computeUInt32Size(4, signal);
        }
        if ((bitField & 16) == 16) {
            size += CodedOutputStream.computeUInt32Size(5, mcc);
        }
        if ((bitField & 32) == 32) {
            size += CodedOutputStream.computeSInt32Size(6, timestamp);
        }
        if ((bitField & 64) == 64) {
            size += CodedOutputStream.computeBytesSize(7, getExtra());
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
     * Holds either a String or a ByteString. getOperator swaps a String for its ByteString form.
     */
    Object operator;

    public boolean hasOperator() {
        return (bitField & 1) == 1;
    }

    // Converts a String value to bytes once and caches the result.
    public ByteString getOperator() {
        // After the swap, operator holds the ByteString, so later calls take the else branch and
        // return the same object without converting again.
        Object ref = operator;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            operator = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    int cellId;

    public boolean hasCellId() {
        return (bitField & 2) == 2;
    }

    public int getCellId() {
        return cellId;
    }

    int lac;

    public boolean hasLac() {
        return (bitField & 4) == 4;
    }

    public int getLac() {
        return lac;
    }

    int signal;

    public boolean hasSignal() {
        return (bitField & 8) == 8;
    }

    public int getSignal() {
        return signal;
    }

    int mcc;

    public boolean hasMcc() {
        return (bitField & 16) == 16;
    }

    public int getMcc() {
        return mcc;
    }

    int timestamp;

    public boolean hasTimestamp() {
        return (bitField & 32) == 32;
    }

    public int getTimestamp() {
        return timestamp;
    }

    /**
     * Like operator, holds either a String or a ByteString, and getExtra converts and caches it
     * the same way.
     */
    Object extra;

    public boolean hasExtra() {
        return (bitField & 64) == 64;
    }

    public ByteString getExtra() {
        Object ref = extra;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String) ref);
            extra = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Sets the value each field reports when its bit is clear: empty text for operator and extra
     * and 0 for the five numbers. bitField is not touched, so every has* method still returns
     * false until a field is read or set.
     */
    private void initFields() {
        operator = "";
        cellId = 0;
        lac = 0;
        signal = 0;
        mcc = 0;
        timestamp = 0;
        extra = "";
    }

    /**
     * Reads tag after tag until the input ends, storing each recognized field and setting its
     * presence bit. A tag packs the field number and wire type as (field << 3) | type, so 16 is
     * field 2 as a varint and 58 is field 7 length-delimited; a right number with the wrong wire
     * type, such as 18 for field 2, falls to the default branch. A field that appears twice keeps
     * the later value.
     */
    private ConnectionInfo(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry) {
        try {
            initFields();
            boolean done = false;

            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        // readTag returns 0 at the end of the input, which ends the loop.
                        case 0: {
                            done = true;
                            break;
                        }
                        case 10: {
                            bitField |= 1;
                            operator = input.readBytes();
                            break;
                        }
                        case 16: {
                            bitField |= 2;
                            cellId = input.readUInt32();
                            break;
                        }
                        case 24: {
                            bitField |= 4;
                            lac = input.readUInt32();
                            break;
                        }
                        case 32: {
                            bitField |= 8;
                            signal = input.readUInt32();
                            break;
                        }
                        case 40: {
                            bitField |= 16;
                            mcc = input.readUInt32();
                            break;
                        }
                        case 48: {
                            bitField |= 32;
                            timestamp = input.readSInt32();
                            break;
                        }
                        case 58: {
                            bitField |= 64;
                            extra = input.readBytes();
                            break;
                        }
                        // Unrecognized tags go to parseUnknownField; a false result stops the loop
                        // as if the input had ended.
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message to the exception so the caller can see what
                // was read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other IO failures are rethrown with the same message.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs whether parsing finished normally or threw.
                makeExtensionsImmutable();
            }
        } catch (Throwable thrown) {
            // The constructor declares no checked exceptions, so rethrowUnchecked throws any
            // caught throwable on unchanged.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Returned by getParserForType; ConnectionState also reads its nested field 2 with it.
     */
    public static Parser<ConnectionInfo> PARSER =
            new ConnectionInfoParser();

    @Override
    public Parser<ConnectionInfo> getParserForType() {
        return PARSER;
    }

    private static final ConnectionInfo DEFAULT_INSTANCE;

    public static ConnectionInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        // The no-argument constructor leaves operator and extra null, so initFields must run
        // before the shared instance is handed out.
        DEFAULT_INSTANCE = new ConnectionInfo();
        DEFAULT_INSTANCE.initFields();
    }

    ConnectionInfo(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry,
            byte unused) {
        this(input, extensionRegistry);
    }

    ConnectionInfo(GeneratedMessageLite.Builder builder, byte unused) {
        this(builder);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so no throws clause is needed, and
        // the cast is unchecked, so the original throwable passes through as is. The
        // RuntimeException return type lets callers write throw in front of the call.
        throw (T) thrown;
    }

    private static final long serialVersionUID = 0L;

    public static ConnectionInfoBuilder newBuilder() {
        return ConnectionInfoBuilder.create();
    }

    public static ConnectionInfoBuilder newBuilder(ConnectionInfo prototype) {
        return ConnectionInfoBuilder.create().mergeFrom(prototype);
    }

    /**
     * toBuilder delegates here, so both return a new builder that is created and then merged from
     * this message; ConnectionState's parser uses it when a nested field repeats.
     */
    public ConnectionInfoBuilder toBuilderInstance() {
        return ConnectionInfoBuilder.create().mergeFrom(this);
    }
}
