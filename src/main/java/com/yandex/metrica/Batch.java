/*
 * Immutable protocol buffer lite message holding an optional start Stamp (field 1), an optional
 * end Stamp (field 2) and a repeated list of Event messages (field 3). The stream constructor
 * fills the fields and marks which singular ones were present in bits. writeTo, getSerializedSize
 * and isInitialized consult those bits, so an absent field is neither written nor counted. Size
 * and initialization results are memoized, which relies on the message not changing after
 * construction.
 */
package com.yandex.metrica;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Batch extends com.google.protobuf.GeneratedMessageLite implements BatchOrBuilder {
	public static Parser<Batch> parser = new BatchParser();
	private static final Batch defaultInstance;
	private static final long serialVersionUID = 0;
	/**
	 * Presence mask: bit value 1 marks start as set and 2 marks end; events needs no bit because
	 * an empty list means none.
	 */
	int bits;
	Stamp start;
	Stamp end;
	List<Event> events;
	/**
	 * Memo caches: -1 means not yet computed; for isInitialized 0 is false and 1 true.
	 */
	private byte memoizedIsInitialized = (byte) -1;
	private int memoizedSerializedSize = -1;

	public static Batch getDefaultInstance() {
		return defaultInstance;
	}

	public MessageLite getDefaultInstanceForType() {
		return defaultInstance;
	}

	@Override
	public Parser<Batch> getParserForType() {
		return parser;
	}

	public boolean hasStart() {
		return (bits & 1) == 1;
	}

	public Stamp getStart() {
		return start;
	}

	public boolean hasEnd() {
		return (bits & 2) == 2;
	}

	public Stamp getEnd() {
		return end;
	}

	public List<Event> getEventsList() {
		return events;
	}

	public int getEventsCount() {
		return events.size();
	}

	public Event getEvent(int index) {
		return events.get(index);
	}

	@Override
	protected Object writeReplace() throws java.io.ObjectStreamException {
		return super.writeReplace();
	}

	static {
		defaultInstance = new Batch();
		defaultInstance.initFields();
	}

	private Batch() {
	}

	private Batch(com.google.protobuf.GeneratedMessageLite.Builder builder) {
		super(builder);
	}

	private Batch(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
		initFields();
		// Bit 4 records that events now holds a list owned by this parse, so the finally block
		// knows to freeze it.
		int mutableBits = 0;
		try {
			boolean done = false;
			while (!done) {
				// Each tag is the field number shifted left by 3 plus the wire type: 10, 18 and 26
				// are fields 1, 2 and 3 as length-delimited messages, and 0 ends the input.
				int tag = input.readTag();
				switch (tag) {
					case 0:
						done = true;
						break;
					case 10: {
						StampBuilder subBuilder = null;
						// When start appears more than once, the new value is merged into the
						// earlier one rather than replacing it.
						if ((bits & 1) == 1) {
							subBuilder = start.copyToBuilder();
						}
						start = input.readMessage(Stamp.parser, extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeStamp(start);
							start = subBuilder.buildUnchecked();
						}
						bits |= 1;
						break;
					}
					case 18: {
						StampBuilder subBuilder = null;
						if ((bits & 2) == 2) {
							subBuilder = end.copyToBuilder();
						}
						end = input.readMessage(Stamp.parser, extensionRegistry);
						if (subBuilder != null) {
							subBuilder.mergeStamp(end);
							end = subBuilder.buildUnchecked();
						}
						bits |= 2;
						break;
					}
					case 26:
						// The first event swaps the shared empty list from initFields for a new
						// ArrayList; later events append to it.
						if ((mutableBits & 4) != 4) {
							events = new ArrayList<>();
							mutableBits |= 4;
						}
						events.add(input.readMessage(Event.parser, extensionRegistry));
						break;
					default:
						if (!parseUnknownField(input, extensionRegistry, tag)) {
							done = true;
						}
						break;
				}
			}
		} catch (InvalidProtocolBufferException e) {
			// The partly read message is attached to the exception so callers can recover what was
			// parsed before the error.
			throw sneakyThrow(e.setUnfinishedMessage(this));
		} catch (IOException e) {
			throw sneakyThrow(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
		} finally {
			// Runs even when parsing fails, so the events list exposed afterwards cannot be
			// modified.
			if ((mutableBits & 4) == 4) {
				events = Collections.unmodifiableList(events);
			}
			makeExtensionsImmutable();
		}
	}

	private void initFields() {
		start = Stamp.getDefaultInstance();
		end = Stamp.getDefaultInstance();
		events = Collections.emptyList();
	}

	@SuppressWarnings("hiding")
	@Override
	public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
		// Sizes are computed and cached before writing, since each nested message is written with
		// a length prefix taken from its serialized size.
		getSerializedSize();
		if ((bits & 1) == 1) {
			output.writeMessage(1, start);
		}
		if ((bits & 2) == 2) {
			output.writeMessage(2, end);
		}
		for (int i = 0; i < events.size(); ++i) {
			output.writeMessage(3, events.get(i));
		}
	}

	@Override
	public final boolean isInitialized() {
		byte isInitialized = memoizedIsInitialized;
		if (isInitialized != -1) {
			return isInitialized == 1;
		}
		// start is required and must itself be initialized; end is optional but is checked when
		// present.
		if (!hasStart()) {
			memoizedIsInitialized = 0;
			return false;
		} else if (!getStart().isInitialized()) {
			memoizedIsInitialized = 0;
			return false;
		} else if (hasEnd() && !getEnd().isInitialized()) {
			memoizedIsInitialized = 0;
			return false;
		}
		for (int i = 0; i < getEventsCount(); ++i) {
			if (!getEvent(i).isInitialized()) {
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
			size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, start);
		}
		if ((bits & 2) == 2) {
			size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, end);
		}
		for (int i = 0; i < events.size(); ++i) {
			size += com.google.protobuf.CodedOutputStream.computeMessageSize(3, events.get(i));
		}
		memoizedSerializedSize = size;
		return size;
	}

	public static ReportBuilder newBuilder() {
		return ReportBuilder.create();
	}

	@Override
	public MessageLite.Builder newBuilderForType() {
		return ReportBuilder.create();
	}

	public ReportBuilder copyToBuilder() {
		return ReportBuilder.create().mergeFromReport(this);
	}

	@Override
	public MessageLite.Builder toBuilder() {
		return copyToBuilder();
	}

	Batch(com.google.protobuf.GeneratedMessageLite.Builder builder, byte unused) {
		this(builder);
	}

	Batch(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry, byte unused) {
		this(input, extensionRegistry);
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
