package com.yandex.metrica;

import com.google.a.af;
import com.google.a.ag;
import com.google.a.z;

import java.io.IOException;

/**
 * Builder for Batch$Event$Event. The presence bits are 1 for timestamp, 2 for offset, 4 for type,
 * 8 for name and 16 for value.
 */
public final class Batch$Event$Event$EventBuilder extends com.google.a.s implements Batch$Event$EventOrBuilder {
        private int bitField;
        private long timestamp;
        private long offset;
        private Batch$Event$Event$EventType type;
        private Object name;
        private Object value;

        Batch$Event$Event$EventBuilder() {
            // An unset type reads as EVENT_INIT and unset strings read as empty, while their
            // presence bits stay clear.
            this.type = Batch$Event$Event$EventType.EVENT_INIT;
            this.name = "";
            this.value = "";
        }

        static Batch$Event$Event$EventBuilder create() {
            return new Batch$Event$Event$EventBuilder();
        }

        @Override
        public af build() {
            return this.buildChecked();
        }

        public af buildPartial() {
            return this.buildUnchecked();
        }

        @Override
        public ag clear() {
            return this.clear_2();
        }

        @Override
        public com.google.a.b_2 clone_2() {
            return this.clone();
        }

        @Override
        public af getDefaultInstanceForType() {
            return Batch$Event$Event.getDefaultInstance();
        }

        @Override
        public com.google.a.q getDefaultInstanceForType_2() {
            return Batch$Event$Event.getDefaultInstance();
        }

        @Override
        public com.google.a.s mergeFrom(com.google.a.q message) {
            return this.mergeFromEvent((Batch$Event$Event) message);
        }

        @Override
        public Batch$Event$Event$EventBuilder clear_2() {
            super.clear_2();
            this.timestamp = 0L;
            // The masks -2, -3, -5, -9 and -17 equal ~1, ~2, ~4, ~8 and ~16, and each clears one
            // presence bit.
            this.bitField &= -2;
            this.offset = 0L;
            this.bitField &= -3;
            this.type = Batch$Event$Event$EventType.EVENT_INIT;
            this.bitField &= -5;
            this.name = "";
            this.bitField &= -9;
            this.value = "";
            this.bitField &= -17;
            return this;
        }

        @Override
        public Batch$Event$Event$EventBuilder clone() {
            // Round-trips through buildUnchecked, which copies every field together with its
            // presence bit.
            return create().mergeFromEvent(this.buildUnchecked());
        }

        public Batch$Event$Event buildChecked() {
            Batch$Event$Event result = this.buildUnchecked();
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
        public Batch$Event$Event buildUnchecked() {
            Batch$Event$Event result = new Batch$Event$Event(this, (byte) 0);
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

            result.name = this.name;
            if ((from_bitField & 16) == 16) {
                to_bitField |= 16;
            }

            result.value = this.value;
            result.bitField = to_bitField;
            return result;
        }

        /**
         * Only fields set in other overwrite this builder. Fields it lacks keep their current
         * values.
         */
        public Batch$Event$Event$EventBuilder mergeFromEvent(Batch$Event$Event other) {
            if (other != Batch$Event$Event.getDefaultInstance()) {
                if (other.hasTimestamp()) {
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
        public Batch$Event$Event$EventBuilder mergeFrom(com.google.a.i input, com.google.a.l extensionRegistry) throws IOException {
            Batch$Event$Event parsedMessage = null;

            try {
                parsedMessage = (Batch$Event$Event) Batch$Event$Event.PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (z e) {
                // keep whatever was read before the failure
                parsedMessage = (Batch$Event$Event) e.a();
                throw e;
            } finally {
                if (parsedMessage != null) {
                    this.mergeFromEvent(parsedMessage);
                }

            }

            return this;
        }

        public boolean hasTimestamp() {
            return (this.bitField & 1) == 1;
        }

        public Batch$Event$Event$EventBuilder setTimestamp(long value) {
            this.bitField |= 1;
            this.timestamp = value;
            return this;
        }

        public boolean hasOffset() {
            return (this.bitField & 2) == 2;
        }

        public Batch$Event$Event$EventBuilder setOffset(long value) {
            this.bitField |= 2;
            this.offset = value;
            return this;
        }

        public boolean hasType() {
            return (this.bitField & 4) == 4;
        }

        public Batch$Event$Event$EventBuilder setType(Batch$Event$Event$EventType value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.bitField |= 4;
                this.type = value;
                return this;
            }
        }

        public Batch$Event$Event$EventBuilder setName(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.bitField |= 8;
                this.name = value;
                return this;
            }
        }

        public Batch$Event$Event$EventBuilder setValue(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.bitField |= 16;
                this.value = value;
                return this;
            }
        }
    }
