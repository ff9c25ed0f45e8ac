/*
 * Assembles a Batch from a required config Stamp, an optional device Stamp and a list of Event
 * sessions, in the protobuf-lite builder style. Presence is tracked in bitField and copied into
 * the built message's bits, while the session list is shared copy-on-write between the builder and
 * the messages it built. mergeFromReport is the single merge path behind mergeFrom, clone and
 * stream parsing. buildUnchecked produces the message, and buildChecked also enforces
 * isInitialized.
 */
package com.yandex.metrica;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder for Batch. Bit 1 marks config as set and bit 2 marks device as set. Bit 4 means sessions
 * is a private ArrayList that this builder may mutate.
 */
public final class ReportBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements BatchOrBuilder {
		/**
		 * Only bits 1 and 2 reach the message; bit 4 is used by the builder alone.
		 */
		private int bitField;
		private Stamp config;
		private Stamp device;
		private List<Event> sessions;

		/**
		 * Starts with default Stamps, an immutable empty list and no presence bits.
		 */
		ReportBuilder() {
			this.config = Stamp.getDefaultInstance();
			this.device = Stamp.getDefaultInstance();
			this.sessions = Collections.emptyList();
		}

		static ReportBuilder create() {
			return new ReportBuilder();
		}

		@Override
		public Batch build() {
			return this.buildChecked();
		}

		public Batch buildPartial() {
			return this.buildUnchecked();
		}

		@Override
		public Batch getDefaultInstanceForType() {
			return Batch.getDefaultInstance();
		}

		@Override
		public com.google.protobuf.GeneratedMessageLite.Builder mergeFrom(com.google.protobuf.GeneratedMessageLite message) {
			return this.mergeFromReport((Batch) message);
		}

		@Override
		public ReportBuilder clear() {
			super.clear();
			this.config = Stamp.getDefaultInstance();
			this.bitField &= ~1;
			this.device = Stamp.getDefaultInstance();
			this.bitField &= ~2;
			this.sessions = Collections.emptyList();
			this.bitField &= ~4;
			return this;
		}

		@Override
		public ReportBuilder clone() {
			// Building freezes the session list, so after a clone this builder copies the list
			// again on its next add.
			return create().mergeFromReport(this.buildUnchecked());
		}

		public Batch buildChecked() {
			Batch result = this.buildUnchecked();
			// Throws rather than return a message whose required fields are missing.
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			} else {
				return result;
			}
		}

		public Batch buildUnchecked() {
			Batch result = new Batch(this, (byte) 0);
			int bits = 0;
			int from = this.bitField;
			if ((from & 1) == 1) {
				bits |= 1;
			}

			// config and device are copied even when unset, so the message holds defaults there
			// and only its bits tell presence.
			result.start = this.config;
			if ((from & 2) == 2) {
				bits |= 2;
			}

			result.end = this.device;
			// Wrap the list and clear bit 4, so a later add copies the list instead of changing
			// the one the built message holds.
			if ((this.bitField & 4) == 4) {
				this.sessions = Collections.unmodifiableList(this.sessions);
				this.bitField &= ~4;
			}

			result.events = this.sessions;
			result.bits = bits;
			return result;
		}

		public ReportBuilder mergeFromReport(Batch other) {
			// Reference comparison: merging the shared default instance changes nothing.
			if (other != Batch.getDefaultInstance()) {
				if (other.hasStart()) {
					// config is merged field by field; device goes through setDevice, which also
					// merges when a non-default device is set.
					this.mergeConfig(other.getStart());
				}

				if (other.hasEnd()) {
					this.setDevice(other.getEnd());
				}

				if (!other.events.isEmpty()) {
					// Take the other list without copying it. Bit 4 stays clear, so any later add
					// copies it first.
					if (this.sessions.isEmpty()) {
						// When this builder has no sessions yet, it simply takes the other list.
						this.sessions = other.events;
						this.bitField &= ~4;
					} else {
						// Example: this holds [a] and other holds [b, c]; the list is copied to a
						// new ArrayList once and becomes [a, b, c].
						this.ensureSessionsMutable();
						this.sessions.addAll(other.events);
					}
				}

				return this;
			} else {
				return this;
			}
		}

		@Override
		public final boolean isInitialized() {
			// config is required. device is optional but must be initialized when set, and so must
			// every session.
			if (!this.hasConfig()) {
				return false;
			} else if (!this.getConfig().isInitialized()) {
				return false;
			} else if (this.hasDevice() && !this.getDevice().isInitialized()) {
				return false;
			} else {
				for (int i = 0; i < this.getSessionsCount(); ++i) {
					if (!this.getSessions(i).isInitialized()) {
						return false;
					}
				}

				return true;
			}
		}

		@Override
		public ReportBuilder mergeFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
			Batch parsedMessage = null;

			try {
				// parsePartialFrom skips the required-field check, so the builder can hold a
				// partial Batch until build.
				parsedMessage = (Batch) Batch.parser.parsePartialFrom(input, extensionRegistry);
			} catch (InvalidProtocolBufferException e) {
				// keep whatever was read before the failure
				parsedMessage = (Batch) e.getUnfinishedMessage();
				throw e;
			} finally {
				// Runs on success and on failure, so a partial message taken from the exception is
				// merged before the exception propagates.
				if (parsedMessage != null) {
					this.mergeFromReport(parsedMessage);
				}

			}

			return this;
		}

		public boolean hasConfig() {
			return (this.bitField & 1) == 1;
		}

		public Stamp getConfig() {
			return this.config;
		}

		public ReportBuilder setConfig(Stamp value) {
			// Null is rejected before any state changes, so a failed call leaves the builder as it
			// was.
			if (value == null) {
				throw new NullPointerException();
			} else {
				this.config = value;
				this.bitField |= 1;
				return this;
			}
		}

		public ReportBuilder mergeConfig(Stamp value) {
			// An existing non-default config has value merged into it field by field; otherwise
			// value replaces it.
			if ((this.bitField & 1) == 1 && this.config != Stamp.getDefaultInstance()) {
				this.config = Stamp.newBuilder(this.config).mergeStamp(value).buildUnchecked();
			} else {
				this.config = value;
			}

			// The bit is set on both paths, so hasConfig is true even after merging into a default
			// config.
			this.bitField |= 1;
			return this;
		}

		public boolean hasDevice() {
			return (this.bitField & 2) == 2;
		}

		public Stamp getDevice() {
			return this.device;
		}

		public ReportBuilder setDevice(Stamp value) {
			// A set non-default device has value merged into it field by field; otherwise value
			// replaces it.
			if ((this.bitField & 2) == 2 && this.device != Stamp.getDefaultInstance()) {
				this.device = Stamp.newBuilder(this.device).mergeStamp(value).buildUnchecked();
			} else {
				this.device = value;
			}

			this.bitField |= 2;
			return this;
		}

		private void ensureSessionsMutable() {
			// Copy only once. After that, bit 4 marks the list as owned and mutable.
			if ((this.bitField & 4) != 4) {
				this.sessions = new ArrayList<>(this.sessions);
				this.bitField |= 4;
			}

		}

		public int getSessionsCount() {
			return this.sessions.size();
		}

		public Event getSessions(int index) {
			return this.sessions.get(index);
		}

		public ReportBuilder addAllSessions(Iterable<? extends Event> values) {
			this.ensureSessionsMutable();
			// The list is made private first, so the list held by a built message stays unchanged.
			com.google.protobuf.GeneratedMessageLite.Builder.addAll(values, this.sessions);
			return this;
		}
	}
