/*
 * Collects EventRecord fields in a mutable form, keeping its own copy of each field and its
 * presence bit. Setters set one bit each, and mergeFromEvent and mergeFrom(CodedInputStream) fold
 * an existing or parsed message in. build and buildPartial both produce the message through
 * buildUnchecked. build also applies the message's isInitialized check for timestamp, offset and
 * type, while buildPartial returns whatever is set.
 */
package com.yandex.metrica;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Builder for EventRecord. The presence bits are 1 for timestamp, 2 for offset, 4 for type,
 * 8 for name and 16 for value.
 */
public final class EventRecordBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements EventRecordOrBuilder {
        /**
         * Only setters and merges set these bits, so a new builder starts with none set.
         */
        private int bitField;
        private long timestamp;
        private long offset;
        private EventRecordType type;
        private Object name;
        private Object value;

        EventRecordBuilder() {
            // An unset type reads as EVENT_INIT and unset strings read as empty, while their
            // presence bits stay clear.
            this.type = EventRecordType.EVENT_INIT;
            this.name = "";
            this.value = "";
        }

        static EventRecordBuilder create() {
            return new EventRecordBuilder();
        }

        @Override
        public EventRecord build() {
            // Throws the exception from newUninitializedMessageException when timestamp, offset or
            // type was never set.
            return this.buildChecked();
        }

        public EventRecord buildPartial() {
            return this.buildUnchecked();
        }

        @Override
        public EventRecord getDefaultInstanceForType() {
            return EventRecord.getDefaultInstance();
        }

        @Override
        public com.google.protobuf.GeneratedMessageLite.Builder mergeFrom(com.google.protobuf.GeneratedMessageLite message) {
            // Any message that is not an EventRecord fails this cast with a ClassCastException.
            return this.mergeFromEvent((EventRecord) message);
        }

        @Override
        public EventRecordBuilder clear() {
            super.clear();
            this.timestamp = 0L;
            // The masks -2, -3, -5, -9 and -17 equal ~1, ~2, ~4, ~8 and ~16, and each clears one
            // presence bit.
            this.bitField &= -2;
            this.offset = 0L;
            this.bitField &= -3;
            this.type = EventRecordType.EVENT_INIT;
            this.bitField &= -5;
            this.name = "";
            this.bitField &= -9;
            this.value = "";
            this.bitField &= -17;
            return this;
        }

        @Override
        public EventRecordBuilder clone() {
            // Round-trips through buildUnchecked, which copies every field together with its
            // presence bit.
            return create().mergeFromEvent(this.buildUnchecked());
        }

        public EventRecord buildChecked() {
            EventRecord result = this.buildUnchecked();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            } else {
                return result;
            }
        }

        /**
         * Copies every field, but sets only the bits that were set here. Unset fields therefore
         * carry their defaults and still read as absent.
         */
        public EventRecord buildUnchecked() {
            EventRecord result = new EventRecord(this, (byte) 0);
            int from_bitField = this.bitField;
            int to_bitField = 0;
            if ((from_bitField & 1) == 1) {
                to_bitField |= 1;
            }

            result.timestamp = this.timestamp;
            if ((from_bitField & 2) == 2) {
                to_bitField |= 2;
            }

            result.offset = this.offset;
            if ((from_bitField & 4) == 4) {
                to_bitField |= 4;
            }

            result.type = this.type;
            if ((from_bitField & 8) == 8) {
                to_bitField |= 8;
            }

            // name and value objects are shared with the result, not copied. A later setter on
            // this builder replaces the reference, so the built message keeps its own values.
            result.name = this.name;
            if ((from_bitField & 16) == 16) {
                to_bitField |= 16;
            }

            result.value = this.value;
            // The result's bits match the builder's within 1 to 16. For example, builder bits 11
            // (1+2+8) give a message where timestamp, offset and name are present.
            result.bitField = to_bitField;
            return result;
        }

        /**
         * Only fields set in other overwrite this builder. Fields it lacks keep their current
         * values.
         */
        public EventRecordBuilder mergeFromEvent(EventRecord other) {
            // The identity test lets merging the shared default return at once. A different but
            // empty message still goes through the checks below, with the same result.
            if (other != EventRecord.getDefaultInstance()) {
                if (other.hasTimestamp()) {
                    // The setters are used so that each copied field also gets its presence bit.
                    this.setTimestamp(other.getTimestamp());
                }

                if (other.hasOffset()) {
                    this.setOffset(other.getOffset());
                }

                if (other.hasType()) {
                    this.setType(other.getType());
                }

                if (other.hasName()) {
                    // Copies the stored form as it is, either String or already converted bytes,
                    // without the null check that setName applies.
                    this.bitField |= 8;
                    this.name = other.name;
                }

                if (other.hasValue()) {
                    this.bitField |= 16;
                    this.value = other.value;
                }

                return this;
            } else {
                return this;
            }
        }

        @Override
        public final boolean isInitialized() {
            // timestamp, offset and type are required, while name and value may be missing.
            return this.hasTimestamp() && this.hasOffset() && this.hasType();
        }

        @Override
        public EventRecordBuilder mergeFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
            EventRecord parsedMessage = null;

            try {
                // Uses parsePartialFrom, so a message missing required fields is still merged. The
                // required-field check waits until build.
                parsedMessage = (EventRecord) EventRecord.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // keep whatever was read before the failure
                parsedMessage = (EventRecord) e.getUnfinishedMessage();
                throw e;
            } finally {
                // This finally block runs on both paths, so fields read before a failure are
                // merged before the exception leaves. The null check covers an exception that
                // carried no partial message.
                if (parsedMessage != null) {
                    this.mergeFromEvent(parsedMessage);
                }

            }

            return this;
        }

        public boolean hasTimestamp() {
            return (this.bitField & 1) == 1;
        }

        /**
         * There is no range check. The long is written as an unsigned varint, so a negative value
         * goes out as a large number taking ten bytes.
         */
        public EventRecordBuilder setTimestamp(long value) {
            this.bitField |= 1;
            this.timestamp = value;
            return this;
        }

        public boolean hasOffset() {
            return (this.bitField & 2) == 2;
        }

        public EventRecordBuilder setOffset(long value) {
            this.bitField |= 2;
            this.offset = value;
            return this;
        }

        public boolean hasType() {
            return (this.bitField & 4) == 4;
        }

        /**
         * Null is rejected, so a set type bit always comes with a non-null constant, which writeTo
         * relies on when it calls getNumber.
         */
        public EventRecordBuilder setType(EventRecordType value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.bitField |= 4;
                this.type = value;
                return this;
            }
        }

        /**
         * Stores the String as it is, and conversion to UTF-8 bytes happens later in the built
         * message's getNameBytes.
         */
        public EventRecordBuilder setName(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.bitField |= 8;
                this.name = value;
                return this;
            }
        }

        public EventRecordBuilder setValue(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.bitField |= 16;
                this.value = value;
                return this;
            }
        }
    }
