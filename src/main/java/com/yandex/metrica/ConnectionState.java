package com.yandex.metrica;

import com.google.a.af;
import com.google.a.ag;
import com.google.a.ai;
import com.google.a.i;
import com.google.a.j;
import com.google.a.l;
import com.google.a.q;
import com.google.a.s;
import com.google.a.z;

import java.io.IOException;

/**
 * Message with a required type (field 1) and an optional nested ConnectionInfo (field 2).
 */
public final class ConnectionState extends
        q implements
        ConnectionStateOrBuilder {
    // Use ConnectionState.newBuilder() to construct.
    private ConnectionState(s builder) {
        super(builder);
    }

    private ConnectionState() {
    }

    public af getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public ag newBuilderForType() {
        return ConnectionStateBuilder.createBuilder();
    }

    @Override
    public ag toBuilder() {
        return toBuilderInstance();
    }

    /**
     * -1 means not yet computed, 0 false, 1 true. It is never reset.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1)
            return true;
        if (isInitialized == 0)
            return false;

        // Only type is required. info needs no check, since ConnectionInfo.isInitialized always
        // returns true.
        if (!hasType()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(j output) throws IOException {
        // Fills the size cache before anything is written.
        getSerializedSize();
        if ((bitField & 1) == 1) {
            // The enum is written by its number, so renumbering a constant changes the encoding.
            output.b(1, type.getNumber());
        }
        if ((bitField & 2) == 2) {
            output.a(2, info);
        }
    }

    /**
     * -1 means not yet computed. A computed 0 is cached like any other size.
     */
    private int memoizedSerializedSize = -1;

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1)
            return size;

        size = 0;
        if ((bitField & 1) == 1) {
            size += j.e(1, type.getNumber());
        }
        if ((bitField & 2) == 2) {
            size += j.b(2, info);
        }
        memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected Object writeReplace() {
        return super.writeReplace();
    }

    // One bit per field, set when that field is present.
    private int bitField;
    private ConnectionType type;

    public boolean hasType() {
        return (bitField & 1) == 1;
    }

    public ConnectionType getType() {
        return type;
    }

    private ConnectionInfo info;

    public boolean hasInfo() {
        return (bitField & 2) == 2;
    }

    public ConnectionInfo getInfo() {
        return info;
    }

    private void initFields() {
        // Defaults are CONN_CELL and ConnectionInfo's default instance, so getters never return
        // null.
        type = ConnectionType.CONN_CELL;
        info = ConnectionInfo.getDefaultInstance();
    }

    private ConnectionState(
            i input,
            l extensionRegistry) {
        try {
            initFields();
            boolean done = false;

            try {
                while (!done) {
                    int tag = input.a();
                    switch (tag) {
                        case 0: {
                            done = true;
                            break;
                        }
                        case 8: {
                            // Unknown enum numbers are skipped.
                            int rawValue = input.n();
                            ConnectionType value = ConnectionType.forNumber(rawValue);
                            // An unknown number leaves the bit clear and type at CONN_CELL.
                            // isInitialized then fails unless a later tag 8 carries a known value.
                            if (value != null) {
                                bitField |= 1;
                                type = value;
                            }
                            break;
                        }
                        case 18: {
                            // A repeated occurrence is merged into the earlier value.
                            ConnectionInfoBuilder subBuilder = null;
                            if ((bitField & 2) == 2) {
                                subBuilder = info.toBuilderInstance();
                            }
                            info = input.a(ConnectionInfo.PARSER,
                                    extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.a(info);
                                // The merged result replaces the value just parsed.
                                info = subBuilder.d();
                            }
                            // The bit is set only after the merge, so the first occurrence takes
                            // the plain path.
                            bitField |= 2;
                            break;
                        }
                        default: {
                            // A false return ends parsing, as tag 0 does.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (z e) {
                throw e.a(this);
            } catch (IOException e) {
                // Other IO failures are rethrown as z with the same message.
                throw new z(
                        e.getMessage()).a(this);
            } finally {
                // Runs whether parsing succeeds or fails.
                makeExtensionsImmutable();
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public static ai<ConnectionState> PARSER =
            new ConnectionStateParser();

    @Override
    public ai<ConnectionState> getParserForType() {
        return PARSER;
    }

    private static final ConnectionState DEFAULT_INSTANCE;

    public static ConnectionState getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        // initFields must follow, since the no-arg constructor leaves the fields null.
        DEFAULT_INSTANCE = new ConnectionState();
        DEFAULT_INSTANCE.initFields();
    }

    /**
     * The extra byte only separates this package-visible overload from the private one.
     */
    ConnectionState(
            i input,
            l extensionRegistry,
            byte unused) {
        this(input, extensionRegistry);
    }

    ConnectionState(s builder, byte unused) {
        this(builder);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final long serialVersionUID = 0L;

    public static ConnectionStateBuilder newBuilder() {
        return ConnectionStateBuilder.createBuilder();
    }

    public static ConnectionStateBuilder newBuilder(ConnectionState prototype) {
        return ConnectionStateBuilder.createBuilder().a(prototype);
    }

    public ConnectionStateBuilder toBuilderInstance() {
        return ConnectionStateBuilder.createBuilder().a(this);
    }
}
