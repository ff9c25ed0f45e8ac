/*
 * Mutable builder for Stamp that keeps its own time, level and presence bits and copies them into
 * a new Stamp on each build. mergeStamp and mergeFrom overwrite only the fields present in the
 * source. buildChecked rejects a result lacking either field, while buildUnchecked does not.
 */
package com.yandex.metrica;

import com.google.protobuf.InvalidProtocolBufferException;

public final class StampBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements StampOrBuilder {
	private int bits;
	private long time;
	private int level;

	static StampBuilder create() {
		return new StampBuilder();
	}

	@Override
	public Stamp build() {
		return buildChecked();
	}

	public Stamp buildPartial() {
		return buildUnchecked();
	}

	@Override
	public Stamp getDefaultInstanceForType() {
		return Stamp.getDefaultInstance();
	}

	@Override
	public com.google.protobuf.GeneratedMessageLite.Builder mergeFrom(com.google.protobuf.GeneratedMessageLite message) {
		return mergeStamp((Stamp) message);
	}

	StampBuilder() {
	}

	@Override
	public StampBuilder clear() {
		super.clear();
		time = 0L;
		// -2 clears only bit 1 and -3 clears only bit 2: bits 3 becomes 2, then 0.
		bits &= -2;
		level = 0;
		bits &= -3;
		return this;
	}

	@Override
	public StampBuilder clone() {
		// Copies by building an unchecked Stamp and merging it into a fresh builder, so presence
		// bits carry over.
		return new StampBuilder().mergeStamp(buildUnchecked());
	}

	public Stamp buildChecked() {
		Stamp result = buildUnchecked();
		if (!result.isInitialized()) {
			throw newUninitializedMessageException(result);
		}
		return result;
	}

	public Stamp buildUnchecked() {
		int from_bitField = this.bits;
		int to_bitField = 0;
		if ((from_bitField & 1) == 1) {
			to_bitField |= 1;
		}
		// Values are copied even when unset, and presence bits map one to one into the new Stamp.
		Stamp result = new Stamp(this, (byte) 0);
		result.time = time;
		if ((from_bitField & 2) == 2) {
			to_bitField |= 2;
		}
		result.level = level;
		result.bits = to_bitField;
		return result;
	}

	public StampBuilder mergeStamp(Stamp other) {
		// The shared default instance is detected by identity and contributes nothing.
		if (other == Stamp.getDefaultInstance()) {
			return this;
		}
		if (other.hasTime()) {
			setTime(other.getTime());
		}
		if (other.hasLevel()) {
			setLevel(other.getLevel());
		}
		return this;
	}

	@Override
	public final boolean isInitialized() {
		// Initialized only when both time and level have been set.
		if (hasTime()) {
			return hasLevel();
		}
		return false;
	}

	@Override
	public StampBuilder mergeFrom(com.google.protobuf.CodedInputStream input,
			com.google.protobuf.ExtensionRegistryLite extensionRegistry) {
		Stamp parsedMessage = null;
		try {
			parsedMessage = Stamp.parser.parsePartialFrom(input,
					extensionRegistry);
		} catch (InvalidProtocolBufferException e) {
			// On failure the partly parsed Stamp is still merged in the finally block before the
			// exception propagates.
			parsedMessage = (Stamp) e.getUnfinishedMessage();
			throw sneakyThrow(e);
		} finally {
			if (parsedMessage != null) {
				mergeStamp(parsedMessage);
			}
		}
		return this;
	}

	public boolean hasTime() {
		return (bits & 1) == 1;
	}

	public StampBuilder setTime(long value) {
		bits |= 1;
		time = value;
		return this;
	}

	public boolean hasLevel() {
		return (bits & 2) == 2;
	}

	public StampBuilder setLevel(int value) {
		bits |= 2;
		level = value;
		return this;
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
