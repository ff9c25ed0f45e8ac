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
 * Report message. header (field 1) and reportId (field 2) are required; details (field 3) and
 * connection (field 4) are optional nested messages.
 */
public final class ConnectivityReport extends
        q implements
        ConnectivityReportOrBuilder {
    // Use ConnectivityReport.newBuilder() to construct.
    private ConnectivityReport(s builder) {
        super(builder);
    }

    private ConnectivityReport() {
    }

    public af getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public ag newBuilderForType() {
        // This class uses EventDetailsBuilder as its builder here, in newBuilder and in
        // toBuilderInstance. All three must stay the same type.
        return EventDetailsBuilder.createBuilder();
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

        // Required presence is checked first, then nested messages. header is always checked;
        // details and connection only when present. Any failure caches 0.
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
    public void writeTo(j output) throws IOException {
        // Fills the size cache before anything is written.
        getSerializedSize();
        // Fields are written in ascending field-number order, and only when their bit is set.
        if ((bitField & 1) == 1) {
            output.a(1, header);
        }
        if ((bitField & 2) == 2) {
            output.a(2, getReportId());
        }
        if ((bitField & 4) == 4) {
            output.a(3, details);
        }
        if ((bitField & 8) == 8) {
            output.a(4, connection);
        }
    }

    /**
     * -1 means not yet computed. A computed 0 is cached too.
     */
    private int memoizedSerializedSize = -1;

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1)
            return size;

        size = 0;
        if ((bitField & 1) == 1) {
            size += j.b(1, header);
        }
        if ((bitField & 2) == 2) {
            size += j.b(2, getReportId());
        }
        if ((bitField & 4) == 4) {
            size += j.b(3, details);
        }
        if ((bitField & 8) == 8) {
            size += j.b(4, connection);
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
    private Stamp header;

    public boolean hasHeader() {
        return (bitField & 1) == 1;
    }

    public Stamp getHeader() {
        return header;
    }

    /**
     * Holds either a String or an e_2. getReportId swaps a String for its e_2 form.
     */
    private Object reportId;

    public boolean hasReportId() {
        return (bitField & 2) == 2;
    }

    // Converts a String value to bytes once and caches the result.
    public e_2 getReportId() {
        Object ref = reportId;
        if (ref instanceof String) {
            e_2 b = e_2.a((String) ref);
            reportId = b;
            return b;
        } else {
            return (e_2) ref;
        }
    }

    private LocationInfo details;

    public boolean hasDetails() {
        return (bitField & 4) == 4;
    }

    public LocationInfo getDetails() {
        return details;
    }

    private ConnectionState connection;

    public boolean hasConnection() {
        return (bitField & 8) == 8;
    }

    public ConnectionState getConnection() {
        return connection;
    }

    private void initFields() {
        // Defaults are shared default instances and an empty reportId, so getters never return
        // null. The has* methods report presence.
        header = Stamp.getDefaultInstance();
        reportId = "";
        details = LocationInfo.getDefaultInstance();
        connection = ConnectionState.getDefaultInstance();
    }

    private ConnectivityReport(
            i input,
            l extensionRegistry) {
        try {
            initFields();
            boolean done = false;

            try {
                while (!done) {
                    // Each tag is field number * 8 + wire type, e.g. 34 = 4 * 8 + 2 for
                    // connection.
                    int tag = input.a();
                    switch (tag) {
                        case 0: {
                            done = true;
                            break;
                        }
                        case 10: {
                            // A repeated occurrence is merged into the earlier value.
                            StampBuilder subBuilder = null;
                            if ((bitField & 1) == 1) {
                                subBuilder = header.copyToBuilder();
                            }
                            header = input.a(Stamp.PARSER,
                                    extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.a(header);
                                header = subBuilder.d();
                            }
                            // The bit is set only after the merge, so the first occurrence takes
                            // the plain path.
                            bitField |= 1;
                            break;
                        }
                        case 18: {
                            bitField |= 2;
                            // A later field 2 replaces the earlier reportId.
                            reportId = input.l();
                            break;
                        }
                        case 26: {
                            // Same merge rule as header: a second field 3 is merged into the
                            // first.
                            LocationInfoBuilder subBuilder = null;
                            if ((bitField & 4) == 4) {
                                subBuilder = details.toBuilderInstance();
                            }
                            details = input.a(LocationInfo.PARSER,
                                    extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.a(details);
                                details = subBuilder.d();
                            }
                            bitField |= 4;
                            break;
                        }
                        case 34: {
                            // Same merge rule again for field 4.
                            ConnectionStateBuilder subBuilder = null;
                            if ((bitField & 8) == 8) {
                                subBuilder = connection.toBuilderInstance();
                            }
                            connection = input.a(ConnectionState.PARSER,
                                    extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.a(connection);
                                connection = subBuilder.d();
                            }
                            bitField |= 8;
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
            // Rethrows the original throwable unchanged, checked or not.
            throw rethrowUnchecked(thrown);
        }
    }

    public static ai<ConnectivityReport> PARSER =
            new ConnectivityReportParser();

    @Override
    public ai<ConnectivityReport> getParserForType() {
        return PARSER;
    }

    private static final ConnectivityReport DEFAULT_INSTANCE;

    public static ConnectivityReport getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        // initFields must follow, since the no-arg constructor leaves the fields null.
        DEFAULT_INSTANCE = new ConnectivityReport();
        DEFAULT_INSTANCE.initFields();
    }

    /**
     * The extra byte only separates this package-visible overload from the private one.
     */
    ConnectivityReport(
            i input,
            l extensionRegistry,
            byte unused) {
        this(input, extensionRegistry);
    }

    ConnectivityReport(s builder, byte unused) {
        this(builder);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final long serialVersionUID = 0L;

    public static EventDetailsBuilder newBuilder() {
        return EventDetailsBuilder.createBuilder();
    }

    public static EventDetailsBuilder newBuilder(ConnectivityReport prototype) {
        return EventDetailsBuilder.createBuilder().a(prototype);
    }

    public EventDetailsBuilder toBuilderInstance() {
        return EventDetailsBuilder.createBuilder().a(this);
    }
}
