/*
 * Immutable protocol buffer lite message with a timestamp (field 1, unsigned 64-bit varint), a
 * ConnectivityReport payload (field 2) and a repeated list of EventRecord items (field 3). Parsing
 * fills the fields and records timestamp and payload presence in bits, which writeTo,
 * getSerializedSize and isInitialized consult. Size and initialization results are memoized after
 * their first computation, which relies on the message staying unchanged.
 */
package com.yandex.metrica;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Event extends com.google.protobuf.GeneratedMessageLite implements EventOrBuilder {
	public static Parser<Event> parser = new EventParser();
	private static final Event defaultInstance;
	private static final long serialVersionUID = 0;
	/**
	 * Presence mask: 1 marks timestamp as set and 2 marks payload; items needs no bit since an
	 * empty list means none.
	 */
	int bits;
	long timestamp;
	ConnectivityReport payload;
	List<EventRecord> items;
	/**
	 * Memo caches: -1 means not yet computed; for isInitialized 0 is false and 1 true.
	 */
	private byte memoizedIsInitialized = (byte) -1;
	private int memoizedSerializedSize = -1;

	public static Event getDefaultInstance() {
		return defaultInstance;
	}

	public MessageLite getDefaultInstanceForType() {
		return defaultInstance;
	}

	@Override
	public Parser<Event> getParserForType() {
		return parser;
	}

	public boolean hasTimestamp() {
		return (bits & 1) == 1;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public boolean hasPayload() {
		return (bits & 2) == 2;
	}

	public ConnectivityReport getPayload() {
		return payload;
	}

	public int getItemsCount() {
		return items.size();
	}

	public EventRecord getItem(int index) {
		return items.get(index);
	}

	@Override
	protected Object writeReplace() throws java.io.ObjectStreamException {
		return super.writeReplace();
	}

	static {
		defaultInstance = new Event();
		defaultInstance.initFields();
	}

	private Event() {
	}

	private Event(com.google.protobuf.GeneratedMessageLite.Builder builder) {
		super(builder);
	}

	private Event(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
		initFields();
		// Bit 4 records that items now holds a list owned by this parse, so the finally block
		// knows to freeze it.
		int mutableBits = 0;
		try {
			boolean done = false;
			while (!done) {
				int tag = input.readTag();
				switch (tag) {
					case 0:
						done = true;
						break;
					// Tag 8 is field 1 with varint wire type; tags 18 and 26 are fields 2 and 3 as
					// length-delimited messages.
					case 8:
						bits |= 1;
						timestamp = input.readUInt64();
						break;
					case 18: {
						EventDetailsBuilder subBuilder = null;
						// A repeated payload field is merged into the earlier value instead of
						// replacing it.
						if ((bits & 2) == 2) {
							subBuilder = payload.toBuilderInstance();
						}
						payload = input.readMessage(ConnectivityReport.PARSER, extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeFrom(payload);
							payload = subBuilder.buildUnchecked();
						}
						bits |= 2;
						break;
					}
					case 26:
						// The first item swaps the shared empty list from initFields for a new
						// ArrayList; later items append to it.
						if ((mutableBits & 4) != 4) {
							items = new ArrayList<>();
							mutableBits |= 4;
						}
						items.add(input.readMessage(EventRecord.PARSER, extensionRegistry));
						break;
					default:
						if (!parseUnknownField(input, extensionRegistry, tag)) {
							done = true;
						}
						break;
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// The partly read message travels with the exception so callers can recover what was
			// parsed.
			throw sneakyThrow(e.setUnfinishedMessage(this));
		} catch (IOException e) {
			throw sneakyThrow(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
		} finally {
			// Runs even when parsing fails, so the items list cannot be modified afterwards.
			if ((mutableBits & 4) == 4) {
				items = Collections.unmodifiableList(items);
			}
			makeExtensionsImmutable();
		}
	}

	private void initFields() {
		timestamp = 0L;
		payload = ConnectivityReport.getDefaultInstance();
		items = Collections.emptyList();
	}

	@SuppressWarnings("hiding")
	@Override
	public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
		// Sizes are computed and cached first, since nested messages are written with length
		// prefixes from their serialized sizes.
		getSerializedSize();
		if ((bits & 1) == 1) {
			output.writeUInt64(1, timestamp);
		}
		if ((bits & 2) == 2) {
			output.writeMessage(2, payload);
		}
		for (int i = 0; i < items.size(); ++i) {
			output.writeMessage(3, items.get(i));
		}
	}

	@Override
	public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1) {
			return isInitialized == 1;
		}
		// Both timestamp and payload are required, the payload must itself be initialized, and so
		// must every item.
		if (!hasTimestamp()) {
			memoizedIsInitialized = 0;
			return false;
		} else if (!hasPayload()) {
			memoizedIsInitialized = 0;
			return false;
		} else if (!getPayload().isInitialized()) {
			memoizedIsInitialized = 0;
			return false;
		}
		for (int i = 0; i < getItemsCount(); ++i) {
			if (!getItem(i).isInitialized()) {
				memoizedIsInitialized = 0;
				return false;
			}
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
			// Example: timestamp 300 costs one tag byte plus two varint bytes, 3 in all.
			size += com.google.protobuf.CodedOutputStream.computeUInt64Size(1, timestamp);
		}
		if ((bits & 2) == 2) {
			size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, payload);
		}
		for (int i = 0; i < items.size(); ++i) {
			size += com.google.protobuf.CodedOutputStream.computeMessageSize(3, items.get(i));
		}
		memoizedSerializedSize = size;
		return size;
	}

	public static SessionBuilder newBuilder() {
		return SessionBuilder.create();
	}

	@Override
	public MessageLite.Builder newBuilderForType() {
		return SessionBuilder.create();
	}

	public SessionBuilder copyToBuilder() {
		return SessionBuilder.create().mergeFromEvent(this);
	}

	@Override
	public MessageLite.Builder toBuilder() {
		return copyToBuilder();
	}

	Event(com.google.protobuf.GeneratedMessageLite.Builder builder, byte unused) {
		this(builder);
	}

	Event(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry, byte unused) {
		this(input, extensionRegistry);
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
