package com.yandex.metrica;

import com.google.a.af;
import com.google.a.ag;
import com.google.a.ai;
import com.google.a.z;

import java.io.IOException;

/**
 * Message with a required time (field 1) and level (field 2). Bit 1 of bits marks time and bit 2
 * marks level. An empty input yields a Stamp with neither bit set, which fails isInitialized.
 */
public final class Stamp extends com.google.a.q implements StampOrBuilder {
	public static ai<Stamp> parser = new StampParser();
	private static final Stamp defaultInstance;
	private static final long serialVersionUID = 0;
	int bits;
	long time;
	int level;
	private byte memoizedIsInitialized = (byte) -1;
	private int memoizedSerializedSize = -1;

	public static Stamp getDefaultInstance() {
		return defaultInstance;
	}

	public af getDefaultInstanceForType() {
		return defaultInstance;
	}

	@Override
	public ai<Stamp> getParserForType() {
		return parser;
	}

	public boolean hasTime() {
		return (bits & 1) == 1;
	}

	public long getTime() {
		return time;
	}

	public boolean hasLevel() {
		return (bits & 2) == 2;
	}

	public int getLevel() {
		return level;
	}

	@Override
	protected Object writeReplace() {
		return super.writeReplace();
	}

	static {
		defaultInstance = new Stamp();
		defaultInstance.initFields();
	}

	private Stamp() {
	}

	private Stamp(com.google.a.s builder) {
		super(builder);
	}

	private Stamp(com.google.a.i input, com.google.a.l extensionRegistry) {
		initFields();
		try {
			boolean done = false;
			while (!done) {
				int tag = input.a();
				switch (tag) {
					case 0:
						done = true;
						break;
					// Tag 8 is field 1 as a varint (1 << 3 | 0). Tag 16 is field 2 as a varint (2
					// << 3 | 0).
					case 8:
						bits |= 1;
						time = input.e();
						break;
					case 16:
						bits |= 2;
						level = input.q();
						break;
					default:
						// Unrecognised tags go to parseUnknownField. A false result ends parsing.
						if (!parseUnknownField(input, extensionRegistry, tag)) {
							done = true;
						}
						break;
				}
			}
		} catch (z e) {
			throw sneakyThrow(e.a(this));
		} catch (IOException e) {
			throw sneakyThrow(new z(e.getMessage()).a(this));
		} finally {
			// There are no repeated fields here, so only extensions need freezing.
			makeExtensionsImmutable();
		}
	}

	private void initFields() {
		time = 0L;
		level = 0;
	}

	@SuppressWarnings("hiding")
	@Override
	public void writeTo(com.google.a.j output) throws IOException {
		// Ensures the size is cached before writing.
		getSerializedSize();
		if ((bits & 1) == 1) {
			output.a(1, time);
		}
		if ((bits & 2) == 2) {
			output.c(2, level);
		}
	}

	@Override
	public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1) {
			return isInitialized == 1;
		}
		// The stamp is complete only when both presence bits are set. The values themselves,
		// including 0, are not checked.
		if (!hasTime()) {
			memoizedIsInitialized = 0;
			return false;
		} else if (!hasLevel()) {
			memoizedIsInitialized = 0;
			return false;
		}
		memoizedIsInitialized = 1;
		return true;
	}

	@Override
	public int getSerializedSize() {
		int size = memoizedSerializedSize;
		// -1 means not computed yet.
		if (size != -1)
			return size;
		size = 0;
		if ((bits & 1) == 1) {
			size += com.google.a.j.b(1, time);
		}
		if ((bits & 2) == 2) {
			size += com.google.a.j.f(2, level);
		}
		memoizedSerializedSize = size;
		return size;
	}

	public static StampBuilder newBuilder() {
		return StampBuilder.create();
	}

	@Override
	public ag newBuilderForType() {
		return StampBuilder.create();
	}

	/**
	 * A default-instance prototype yields an empty builder, since mergeStamp ignores it.
	 */
	public static StampBuilder newBuilder(Stamp prototype) {
		return StampBuilder.create().mergeStamp(prototype);
	}

	public StampBuilder copyToBuilder() {
		return StampBuilder.create().mergeStamp(this);
	}

	@Override
	public ag toBuilder() {
		return copyToBuilder();
	}

	Stamp(com.google.a.s builder, byte unused) {
		this(builder);
	}

	Stamp(com.google.a.i input, com.google.a.l extensionRegistry, byte unused) {
		this(input, extensionRegistry);
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
