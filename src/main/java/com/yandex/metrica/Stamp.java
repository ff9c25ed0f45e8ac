/*
 * Immutable protocol buffer lite message with a time value (field 1, unsigned 64-bit varint) and a
 * level value (field 2, zigzag-encoded signed 32-bit), both required. Presence is tracked in bits,
 * which parsing sets and writeTo, getSerializedSize and isInitialized read, so an unset field is
 * neither written nor counted. StampBuilder creates instances through the package-private builder
 * constructor and copies values into them directly.
 */
package com.yandex.metrica;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class Stamp extends com.google.protobuf.GeneratedMessageLite implements StampOrBuilder {
	public static Parser<Stamp> parser = new StampParser();
	private static final Stamp defaultInstance;
	private static final long serialVersionUID = 0;
	/**
	 * Presence mask: 1 marks time as set and 2 marks level; StampBuilder assigns it when building.
	 */
	int bits;
	long time;
	int level;
	/**
	 * Memo caches: -1 means not yet computed; for isInitialized 0 is false and 1 true.
	 */
	private byte memoizedIsInitialized = (byte) -1;
	private int memoizedSerializedSize = -1;

	public static Stamp getDefaultInstance() {
		return defaultInstance;
	}

	public MessageLite getDefaultInstanceForType() {
		return defaultInstance;
	}

	@Override
	public Parser<Stamp> getParserForType() {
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
	protected Object writeReplace() throws java.io.ObjectStreamException {
		return super.writeReplace();
	}

	static {
		// The default instance has no presence bits, so it is not initialized;
		// StampBuilder.mergeStamp recognises it by identity and merges nothing.
		defaultInstance = new Stamp();
		defaultInstance.initFields();
	}

	private Stamp() {
	}

	private Stamp(com.google.protobuf.GeneratedMessageLite.Builder builder) {
		super(builder);
	}

	private Stamp(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
		initFields();
		try {
			boolean done = false;
			while (!done) {
				int tag = input.readTag();
				switch (tag) {
					case 0:
						done = true;
						break;
					case 8:
						// Tag 8 is field 1 and tag 16 is field 2, both with varint wire type.
						bits |= 1;
						time = input.readUInt64();
						break;
					case 16:
						bits |= 2;
						// readSInt32 undoes zigzag encoding: wire value 3 decodes to -2, and 4
						// decodes to 2.
						level = input.readSInt32();
						break;
					default:
						if (!parseUnknownField(input, extensionRegistry, tag)) {
							done = true;
						}
						break;
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// The partly read Stamp is attached to the exception; StampBuilder.mergeFrom merges it
			// before rethrowing.
			throw sneakyThrow(e.setUnfinishedMessage(this));
		} catch (IOException e) {
			throw sneakyThrow(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
		} finally {
			makeExtensionsImmutable();
		}
	}

	private void initFields() {
		time = 0L;
		level = 0;
	}

	@SuppressWarnings("hiding")
	@Override
	public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
		getSerializedSize();
		if ((bits & 1) == 1) {
			output.writeUInt64(1, time);
		}
		if ((bits & 2) == 2) {
			output.writeSInt32(2, level);
		}
	}

	@Override
	public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1) {
			return isInitialized == 1;
		}
		// Both fields are required; a Stamp with either presence bit clear is never initialized.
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
		if (size != -1)
			return size;
		size = 0;
		if ((bits & 1) == 1) {
			size += com.google.protobuf.CodedOutputStream.computeUInt64Size(1, time);
		}
		if ((bits & 2) == 2) {
			// Zigzag keeps small negatives short: level -1 encodes as 1, one byte after the
			// one-byte tag.
			size += com.google.protobuf.CodedOutputStream.computeSInt32Size(2, level);
		}
		memoizedSerializedSize = size;
		return size;
	}

	public static StampBuilder newBuilder() {
		return StampBuilder.create();
	}

	@Override
	public MessageLite.Builder newBuilderForType() {
		return StampBuilder.create();
	}

	public static StampBuilder newBuilder(Stamp prototype) {
		return StampBuilder.create().mergeStamp(prototype);
	}

	public StampBuilder copyToBuilder() {
		return StampBuilder.create().mergeStamp(this);
	}

	@Override
	public MessageLite.Builder toBuilder() {
		return copyToBuilder();
	}

	Stamp(com.google.protobuf.GeneratedMessageLite.Builder builder, byte unused) {
		this(builder);
	}

	Stamp(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry, byte unused) {
		this(input, extensionRegistry);
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
