/*
 * Holds one recorded event as a protobuf-lite message: two unsigned 64-bit numbers, timestamp and
 * offset, a type from EventRecordType, and the name and value strings. An instance comes either
 * from PARSER, which runs the streaming constructor, or from EventRecordBuilder through
 * buildUnchecked, and bitField records which fields were really present. writeTo and
 * getSerializedSize emit and count only fields whose bits are set, and their results, like
 * isInitialized, are cached on the instance. createBuilderFrom and toBuilder copy the message back
 * into a builder for changes.
 */
package com.yandex.metrica;

import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Message with fields numbered 1 to 5. isInitialized requires only the first three.
 */
public final class EventRecord extends com.google.protobuf.GeneratedMessageLite implements EventRecordOrBuilder {
        private static final long serialVersionUID = 0L;
        /**
         * parsePartialFrom returns messages even when timestamp, offset or type is missing. Only
         * the parseFrom calls inherited from AbstractParser add the isInitialized check.
         */
        public static Parser<EventRecord> PARSER = new com.google.protobuf.AbstractParser<EventRecord>() {
            @Override
            public EventRecord parsePartialFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new EventRecord(input, extensionRegistry, (byte) 0);
            }
        };
        /**
         * This shared empty instance has no presence bits set. EventRecordBuilder.mergeFromEvent
         * compares against it by identity to skip a merge that would change nothing.
         */
        private static final EventRecord DEFAULT_INSTANCE = new EventRecord();
        /**
         * -1 means not yet computed, and 0 or 1 caches false or true. These caches are never
         * reset, so fields must not change once the message exists.
         */
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        /**
         * Presence bits use the same values as the builder's. A field whose bit is clear still
         * holds its default, but writeTo leaves it out and getSerializedSize does not count it.
         */
        int bitField;
        long timestamp;
        long offset;
        EventRecordType type;
        /**
         * name and value hold a String when they come from a builder or the defaults, and a
         * ByteString after parsing. The bytes getters replace a String with its UTF-8 ByteString.
         */
        Object name;
        Object value;

        static {
            // The no-argument constructor sets nothing, so the default instance gets its field
            // defaults here.
            DEFAULT_INSTANCE.initFields();
        }

        /**
         * The byte argument only sets this package-visible constructor apart from the private one
         * that takes the same other parameters.
         */
        EventRecord(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry, byte unused) throws InvalidProtocolBufferException {
            this(input, extensionRegistry);
        }

        EventRecord(com.google.protobuf.GeneratedMessageLite.Builder builder, byte unused) {
            this(builder);
        }

        public MessageLite getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            // Returns an empty builder, not one holding this message's fields. toBuilder is the
            // call that copies them.
            return EventRecordBuilder.create();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return this.createBuilderFrom();
        }

        private EventRecord(com.google.protobuf.GeneratedMessageLite.Builder builder) {
            super(builder);
        }

        /**
         * Because this constructor is private, its only caller is DEFAULT_INSTANCE, whose fields
         * the static block fills.
         */
        private EventRecord() {
        }

        public static EventRecord getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private EventRecord(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            // Defaults go in first, so a field absent from the input reads as 0, EVENT_INIT or
            // empty while its bit stays clear.
            this.initFields();
            boolean done = false;

            try {
                while (!done) {
                    int tag = input.readTag();
                    // Each tag is the field number shifted left by three, ORed with the wire type.
                    // For example, 8 = 1<<3|0 and 34 = 4<<3|2.
                    switch (tag) {
                        case 0:
                            // end of input
                            done = true;
                            break;
                        // When a field number appears more than once, each read overwrites the
                        // earlier value, so the last occurrence wins.
                        case 8:
                            this.bitField |= 1;
                            this.timestamp = input.readUInt64();
                            break;
                        case 16:
                            this.bitField |= 2;
                            this.offset = input.readUInt64();
                            break;
                        case 24: {
                            // Bit 4 is set only together with a known constant.
                            EventRecordType value = EventRecordType.forNumber(input.readEnum());
                            // An unknown number, for example 9, is read and thrown away. type
                            // keeps EVENT_INIT and hasType stays false.
                            if (value != null) {
                                this.bitField |= 4;
                                this.type = value;
                            }
                            break;
                        }
                        case 34:
                            this.bitField |= 8;
                            // readBytes stores the raw ByteString without checking that it is
                            // valid UTF-8, and getNameBytes later returns it unchanged.
                            this.name = input.readBytes();
                            break;
                        case 42:
                            this.bitField |= 16;
                            this.value = input.readBytes();
                            break;
                        default:
                            // A false result ends the loop just as the end of input does.
                            if (!this.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly filled message travels inside the exception, so a caller can recover
                // the fields read so far, as EventRecordBuilder.mergeFrom does.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O failures are wrapped the same way, so callers handle a single
                // exception type that also carries the partial message.
                throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs whether parsing finished or failed.
                this.makeExtensionsImmutable();
            }

        }

        @Override
        public Parser<EventRecord> getParserForType() {
            return PARSER;
        }

        public boolean hasTimestamp() {
            return (this.bitField & 1) == 1;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public boolean hasOffset() {
            return (this.bitField & 2) == 2;
        }

        public long getOffset() {
            return this.offset;
        }

        public boolean hasType() {
            return (this.bitField & 4) == 4;
        }

        /**
         * Returns EVENT_INIT when no type was set, so only hasType tells an unset type from a real
         * EVENT_INIT.
         */
        public EventRecordType getType() {
            return this.type;
        }

        public boolean hasName() {
            return (this.bitField & 8) == 8;
        }

        public com.google.protobuf.ByteString getNameBytes() {
            Object ref = this.name;
            // The converted form is stored back, so later calls return it without converting
            // again.
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                this.name = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        public boolean hasValue() {
            return (this.bitField & 16) == 16;
        }

        public com.google.protobuf.ByteString getValueBytes() {
            Object ref = this.value;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                this.value = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        private void initFields() {
            this.timestamp = 0L;
            this.offset = 0L;
            this.type = EventRecordType.EVENT_INIT;
            this.name = "";
            this.value = "";
        }

        @Override
        public final boolean isInitialized() {
            // Checks run in field order, and the first missing one caches 0. For example, a
            // message with timestamp and offset but an unknown type number has bits 1|2 = 3, fails
            // the hasType test and caches false.
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            } else if (!this.hasTimestamp()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasOffset()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasType()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
            // Fills the size cache before any field is written.
            this.getSerializedSize();
            // Fields are written in increasing field number, 1 to 5, and each uses the same wire
            // type the parsing constructor expects for its tag.
            if ((this.bitField & 1) == 1) {
                output.writeUInt64(1, this.timestamp);
            }

            if ((this.bitField & 2) == 2) {
                output.writeUInt64(2, this.offset);
            }

            if ((this.bitField & 4) == 4) {
                // Writes the enum's own number, 1 to 7, not its ordinal.
                output.writeEnum(3, this.type.getNumber());
            }

            if ((this.bitField & 8) == 8) {
                output.writeBytes(4, this.getNameBytes());
            }

            if ((this.bitField & 16) == 16) {
                output.writeBytes(5, this.getValueBytes());
            }

        }

        @Override
        public int getSerializedSize() {
            // Must count exactly the fields and numbers that writeTo writes, under the same
            // presence bits.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField & 1) == 1) {
                    // computeUInt64Size counts the tag byte plus the varint. A timestamp of 0
                    // takes 1 + 1 = 2 bytes, while larger values need more varint bytes.
                    size += com.google.protobuf.CodedOutputStream.computeUInt64Size(1, this.timestamp);
                }

                if ((this.bitField & 2) == 2) {
                    size += com.google.protobuf.CodedOutputStream.computeUInt64Size(2, this.offset);
                }

                if ((this.bitField & 4) == 4) {
                    size += com.google.protobuf.CodedOutputStream.computeEnumSize(3, this.type.getNumber());
                }

                if ((this.bitField & 8) == 8) {
                    // getNameBytes may convert a String and store the result, so sizing a
                    // builder-made message also prepares the ByteString that writeTo then reuses.
                    size += com.google.protobuf.CodedOutputStream.computeBytesSize(4, this.getNameBytes());
                }

                if ((this.bitField & 16) == 16) {
                    size += com.google.protobuf.CodedOutputStream.computeBytesSize(5, this.getValueBytes());
                }

                this.memoizedSerializedSize = size;
                return size;
            }
        }

        @Override
        protected Object writeReplace() throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Gives the same empty builder as newBuilderForType, but typed as EventRecordBuilder.
         */
        public static EventRecordBuilder newBuilder() {
            return EventRecordBuilder.create();
        }

        public EventRecordBuilder createBuilderFrom() {
            // Returns a new builder holding every set field of this message.
            return EventRecordBuilder.create().mergeFromEvent(this);
        }
    }
