package com.yandex.metrica;

import com.google.a.af;
import com.google.a.ag;
import com.google.a.ai;
import com.google.a.e_2;
import com.google.a.i;
import com.google.a.j;
import com.google.a.l;
import com.google.a.q;
import com.google.a.s;
import com.google.a.z;

import java.io.IOException;

/**
 * Message with seven optional fields numbered 1 to 7. None is required, so isInitialized always
 * ends with true.
 */
public final class ConnectionInfo extends
        q implements
        ConnectionInfoOrBuilder {
    // Use ConnectionInfo.newBuilder() to construct.
    private ConnectionInfo(s builder) {
        super(builder);
    }

    private ConnectionInfo() {
    }

    public af getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public ag newBuilderForType() {
        return ConnectionInfoBuilder.createBuilder();
    }

    @Override
    public ag toBuilder() {
        return toBuilderInstance();
    }

    /**
     * Cache for isInitialized: -1 means not yet computed, 0 false, 1 true. It is never reset,
     * which holds only because no field changes after construction.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1)
            return true;
        if (isInitialized == 0)
            return false;

        // There are no required fields, so the first call always caches true.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(j output) throws IOException {
        // Called first so the cached size exists before any field is written. Keep it ahead of the
        // writes.
        getSerializedSize();
        // Only fields whose presence bit is set are written, in ascending field-number order.
        if ((bitField & 1) == 1) {
            output.a(1, getOperator());
        }
        if ((bitField & 2) == 2) {
            output.a(2, cellId);
        }
        if ((bitField & 4) == 4) {
            output.a(3, lac);
        }
        if ((bitField & 8) == 8) {
            output.a(4, signal);
        }
        if ((bitField & 16) == 16) {
            output.a(5, mcc);
        }
        if ((bitField & 32) == 32) {
            // Field 6 uses a different write call from fields 2 to 5. Its size call (f) and parse
            // call (q) must stay paired with it.
            output.c(6, timestamp);
        }
        if ((bitField & 64) == 64) {
            output.a(7, getExtra());
        }
    }

    /**
     * -1 means not yet computed. A real size is never negative, so an empty message's size of 0 is
     * cached too.
     */
    private int memoizedSerializedSize = -1;

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1)
            return size;

        size = 0;
        if ((bitField & 1) == 1) {
            size += j.b(1, getOperator());
        }
        if ((bitField & 2) == 2) {
            size += j.d(2, cellId);
        }
        if ((bitField & 4) == 4) {
            size += j.d(3, lac);
        }
        if ((bitField & 8) == 8) {
            size += j.d(4, signal);
        }
        if ((bitField & 16) == 16) {
            size += j.d(5, mcc);
        }
        if ((bitField & 32) == 32) {
            size += j.f(6, timestamp);
        }
        if ((bitField & 64) == 64) {
            size += j.b(7, getExtra());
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
    /**
     * Holds either a String or an e_2. getOperator swaps a String for its e_2 form.
     */
    private Object operator;

    public boolean hasOperator() {
        return (bitField & 1) == 1;
    }

    // Converts a String value to bytes once and caches the result.
    public e_2 getOperator() {
        Object ref = operator;
        if (ref instanceof String) {
            e_2 b = e_2.a((String) ref);
            operator = b;
            return b;
        } else {
            return (e_2) ref;
        }
    }

    private int cellId;

    public boolean hasCellId() {
        return (bitField & 2) == 2;
    }

    public int getCellId() {
        return cellId;
    }

    private int lac;

    public boolean hasLac() {
        return (bitField & 4) == 4;
    }

    public int getLac() {
        return lac;
    }

    private int signal;

    public boolean hasSignal() {
        return (bitField & 8) == 8;
    }

    public int getSignal() {
        return signal;
    }

    private int mcc;

    public boolean hasMcc() {
        return (bitField & 16) == 16;
    }

    public int getMcc() {
        return mcc;
    }

    private int timestamp;

    public boolean hasTimestamp() {
        return (bitField & 32) == 32;
    }

    public int getTimestamp() {
        return timestamp;
    }

    private Object extra;

    public boolean hasExtra() {
        return (bitField & 64) == 64;
    }

    public e_2 getExtra() {
        Object ref = extra;
        if (ref instanceof String) {
            e_2 b = e_2.a((String) ref);
            extra = b;
            return b;
        } else {
            return (e_2) ref;
        }
    }

    /**
     * Defaults for absent fields, so getters never return null. The has* methods tell an absent
     * field from a default one.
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
     * Reads tags until tag 0. Each tag is field number * 8 + wire type, e.g. 58 = 7 * 8 + 2 for
     * field 7. A repeated scalar field overwrites its earlier value.
     */
    private ConnectionInfo(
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
                        case 10: {
                            bitField |= 1;
                            operator = input.l();
                            break;
                        }
                        case 16: {
                            bitField |= 2;
                            cellId = input.m();
                            break;
                        }
                        case 24: {
                            bitField |= 4;
                            lac = input.m();
                            break;
                        }
                        case 32: {
                            bitField |= 8;
                            signal = input.m();
                            break;
                        }
                        case 40: {
                            bitField |= 16;
                            mcc = input.m();
                            break;
                        }
                        case 48: {
                            bitField |= 32;
                            timestamp = input.q();
                            break;
                        }
                        case 58: {
                            bitField |= 64;
                            extra = input.l();
                            break;
                        }
                        default: {
                            // A false return from parseUnknownField ends parsing, as tag 0 does.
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
            // Rethrows the original throwable unchanged, checked or not.
            throw rethrowUnchecked(thrown);
        }
    }

    public static ai<ConnectionInfo> PARSER =
            new ConnectionInfoParser();

    @Override
    public ai<ConnectionInfo> getParserForType() {
        return PARSER;
    }

    private static final ConnectionInfo DEFAULT_INSTANCE;

    public static ConnectionInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        // The no-arg constructor leaves the fields null, so initFields must run before the
        // instance is used.
        DEFAULT_INSTANCE = new ConnectionInfo();
        DEFAULT_INSTANCE.initFields();
    }

    /**
     * The extra byte only gives this package-visible overload a signature distinct from the
     * private one.
     */
    ConnectionInfo(
            i input,
            l extensionRegistry,
            byte unused) {
        this(input, extensionRegistry);
    }

    ConnectionInfo(s builder, byte unused) {
        this(builder);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is erased, so nothing is checked or converted. The declared return type lets
        // callers write throw.
        throw (T) thrown;
    }

    private static final long serialVersionUID = 0L;

    public static ConnectionInfoBuilder newBuilder() {
        return ConnectionInfoBuilder.createBuilder();
    }

    public static ConnectionInfoBuilder newBuilder(ConnectionInfo prototype) {
        return ConnectionInfoBuilder.createBuilder().a(prototype);
    }

    public ConnectionInfoBuilder toBuilderInstance() {
        return ConnectionInfoBuilder.createBuilder().a(this);
    }
}
