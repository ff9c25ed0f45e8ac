/*
 * Pairs a required connection type with an optional nested ConnectionInfo in a protobuf-lite
 * message, using the same presence bits, cached size and tag loop as ConnectionInfo. isInitialized
 * fails until a type has been set or read, so a parsed message whose only enum number was unknown
 * stays uninitialized. The nested ConnectionInfo is written as a length-delimited field. When the
 * nested field occurs twice during parsing, the second occurrence is folded into the first through
 * a ConnectionInfoBuilder.
 */
package com.yandex.metrica;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class ConnectionState extends
        GeneratedMessageLite implements
        ConnectionStateOrBuilder {
    // Use ConnectionState.newBuilder() to construct.
    private ConnectionState(GeneratedMessageLite.Builder builder) {
        super(builder);
    }

    private ConnectionState() {
    }

    public MessageLite getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public MessageLite.Builder newBuilderForType() {
        return ConnectionStateBuilder.create();
    }

    @Override
    public MessageLite.Builder toBuilder() {
        return toBuilderInstance();
    }

    /**
     * Caches the isInitialized answer: -1 unknown, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * The only rule is that type must be present, and the answer is cached, so the check runs once
     * per message. info is not checked here; ConnectionInfo.isInitialized returns true in every
     * case.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1)
            return true;
        if (isInitialized == 0)
            return false;

        if (!hasType()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // The enum goes out as a varint of its number: CONN_WIFI gives tag byte 8 and then 1.
        // writeMessage needs the nested message's size for its length prefix, and the
        // getSerializedSize call above has already made info cache it.
        getSerializedSize();
        if ((bitField & 1) == 1) {
            output.writeEnum(1, type.getNumber());
        }
        if ((bitField & 2) == 2) {
            output.writeMessage(2, info);
        }
    }

    private int memoizedSerializedSize = -1;

    /**
     * Example: type CONN_WIFI and an info whose own size is 8 give (1+1) + (1+1+8) = 12 bytes; the
     * total is cached as in ConnectionInfo.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1)
            return size;

        size = 0;
        if ((bitField & 1) == 1) {
            size += CodedOutputStream.computeEnumSize(1, type.getNumber());
        }
        if ((bitField & 2) == 2) {
            size += CodedOutputStream.computeMessageSize(2, info);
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
     * When bit 1 is still clear after parsing, this keeps the CONN_CELL default from initFields.
     */
    ConnectionType type;

    public boolean hasType() {
        return (bitField & 1) == 1;
    }

    public ConnectionType getType() {
        return type;
    }

    /**
     * After initFields an absent info reads as ConnectionInfo's default instance rather than null.
     */
    ConnectionInfo info;

    public boolean hasInfo() {
        return (bitField & 2) == 2;
    }

    public ConnectionInfo getInfo() {
        return info;
    }

    /**
     * Gives unset fields their defaults without touching bitField; both the default instance and
     * the parsing constructor call it before anything else.
     */
    private void initFields() {
        type = ConnectionType.CONN_CELL;
        info = ConnectionInfo.getDefaultInstance();
    }

    /**
     * Same loop as ConnectionInfo's: tag 8 is field 1 as a varint, tag 18 is field 2
     * length-delimited, and every other tag goes to parseUnknownField.
     */
    private ConnectionState(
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
                        case 8: {
                            // Unknown enum numbers are skipped.
                            int rawValue = input.readEnum();
                            // Example: raw value 1 maps to CONN_WIFI and sets the bit, while 7
                            // maps to null and leaves both bitField and type as they were; if no
                            // valid number ever arrives, isInitialized returns false.
                            ConnectionType value = ConnectionType.forNumber(rawValue);
                            if (value != null) {
                                bitField |= 1;
                                type = value;
                            }
                            break;
                        }
                        case 18: {
                            // A repeated occurrence is merged into the earlier value.
                            ConnectionInfoBuilder subBuilder = null;
                            // The earlier info is copied into a builder first, because readMessage
                            // is about to replace the field.
                            if ((bitField & 2) == 2) {
                                subBuilder = info.toBuilderInstance();
                            }
                            // readMessage confines ConnectionInfo.PARSER to the bytes covered by
                            // the length prefix.
                            info = input.readMessage(ConnectionInfo.PARSER,
                                    extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(info);
                                info = subBuilder.buildPartial();
                            }
                            bitField |= 2;
                            break;
                        }
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message so the caller can inspect what was read.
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
            // Same unchecked rethrow as in ConnectionInfo.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * ConnectivityReport reads its nested connection field with this parser.
     */
    public static Parser<ConnectionState> PARSER =
            new ConnectionStateParser();

    @Override
    public Parser<ConnectionState> getParserForType() {
        return PARSER;
    }

    private static final ConnectionState DEFAULT_INSTANCE;

    public static ConnectionState getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        // The no-argument constructor leaves type and info null, so initFields must run here.
        DEFAULT_INSTANCE = new ConnectionState();
        DEFAULT_INSTANCE.initFields();
    }

    ConnectionState(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry,
            byte unused) {
        this(input, extensionRegistry);
    }

    ConnectionState(GeneratedMessageLite.Builder builder, byte unused) {
        this(builder);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Compiles because T is inferred as RuntimeException at the call site.
        throw (T) thrown;
    }

    private static final long serialVersionUID = 0L;

    public static ConnectionStateBuilder newBuilder() {
        return ConnectionStateBuilder.create();
    }

    public static ConnectionStateBuilder newBuilder(ConnectionState prototype) {
        return ConnectionStateBuilder.create().mergeFrom(prototype);
    }

    /**
     * toBuilder and ConnectivityReport's parser both start a builder from an existing message
     * through here.
     */
    public ConnectionStateBuilder toBuilderInstance() {
        return ConnectionStateBuilder.create().mergeFrom(this);
    }
}
