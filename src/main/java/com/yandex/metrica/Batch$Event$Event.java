package com.yandex.metrica;

import com.google.a.af;
import com.google.a.ag;
import com.google.a.ai;
import com.google.a.z;

import java.io.IOException;

/**
 * Message with fields numbered 1 to 5. isInitialized requires only the first three.
 */
public final class Batch$Event$Event extends com.google.a.q implements Batch$Event$EventOrBuilder {
        private static final long serialVersionUID = 0L;
        public static ai<Batch$Event$Event> PARSER = new com.google.a.d_2() {
            @Override
            public Object parsePartialFrom(com.google.a.i input, com.google.a.l extensionRegistry) throws z {
                return new Batch$Event$Event(input, extensionRegistry, (byte) 0);
            }
        };
        private static final Batch$Event$Event DEFAULT_INSTANCE = new Batch$Event$Event();
        /**
         * -1 means not yet computed, and 0 or 1 caches false or true. These caches are never
         * reset, so fields must not change once the message exists.
         */
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        int bitField;
        long timestamp;
        long offset;
        Batch$Event$Event$EventType type;
        Object name;
        Object value;

        static {
            // The no-argument constructor sets nothing, so the default instance gets its field
            // defaults here.
            DEFAULT_INSTANCE.initFields();
        }

        Batch$Event$Event(com.google.a.i input, com.google.a.l extensionRegistry, byte unused) throws z {
            this(input, extensionRegistry);
        }

        Batch$Event$Event(com.google.a.s builder, byte unused) {
            this(builder);
        }

        public af getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public ag newBuilderForType() {
            return Batch$Event$Event$EventBuilder.create();
        }

        @Override
        public ag toBuilder() {
            return this.createBuilderFrom();
        }

        private Batch$Event$Event(com.google.a.s builder) {
            super(builder);
        }

        private Batch$Event$Event() {
        }

        public static Batch$Event$Event getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private Batch$Event$Event(com.google.a.i input, com.google.a.l extensionRegistry) throws z {
            this.initFields();
            boolean done = false;

            try {
                while (!done) {
                    int tag = input.a();
                    // Each tag is the field number shifted left by three, ORed with the wire type.
                    // For example, 8 = 1<<3|0 and 34 = 4<<3|2.
                    switch (tag) {
                        case 0:
                            // end of input
                            done = true;
                            break;
                        case 8:
                            this.bitField |= 1;
                            this.timestamp = input.e();
                            break;
                        case 16:
                            this.bitField |= 2;
                            this.offset = input.e();
                            break;
                        case 24: {
                            // Bit 4 is set only together with a known constant.
                            Batch$Event$Event$EventType value = Batch$Event$Event$EventType.forNumber(input.n());
                            if (value != null) {
                                this.bitField |= 4;
                                this.type = value;
                            }
                            break;
                        }
                        case 34:
                            this.bitField |= 8;
                            this.name = input.l();
                            break;
                        case 42:
                            this.bitField |= 16;
                            this.value = input.l();
                            break;
                        default:
                            // A false result ends the loop just as the end of input does.
                            if (!this.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (z e) {
                throw e.a(this);
            } catch (IOException e) {
                throw new z(e.getMessage()).a(this);
            } finally {
                // Runs whether parsing finished or failed.
                this.makeExtensionsImmutable();
            }

        }

        @Override
        public ai<Batch$Event$Event> getParserForType() {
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

        public Batch$Event$Event$EventType getType() {
            return this.type;
        }

        public boolean hasName() {
            return (this.bitField & 8) == 8;
        }

        public com.google.a.e_2 getNameBytes() {
            Object ref = this.name;
            // The converted form is stored back, so later calls return it without converting
            // again.
            if (ref instanceof String) {
                com.google.a.e_2 b = com.google.a.e_2.a((String) ref);
                this.name = b;
                return b;
            } else {
                return (com.google.a.e_2) ref;
            }
        }

        public boolean hasValue() {
            return (this.bitField & 16) == 16;
        }

        public com.google.a.e_2 getValueBytes() {
            Object ref = this.value;
            if (ref instanceof String) {
                com.google.a.e_2 b = com.google.a.e_2.a((String) ref);
                this.value = b;
                return b;
            } else {
                return (com.google.a.e_2) ref;
            }
        }

        private void initFields() {
            this.timestamp = 0L;
            this.offset = 0L;
            this.type = Batch$Event$Event$EventType.EVENT_INIT;
            this.name = "";
            this.value = "";
        }

        @Override
        public final boolean isInitialized() {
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
        public void writeTo(com.google.a.j output) throws IOException {
            // Fills the size cache before any field is written.
            this.getSerializedSize();
            if ((this.bitField & 1) == 1) {
                output.a(1, this.timestamp);
            }

            if ((this.bitField & 2) == 2) {
                output.a(2, this.offset);
            }

            if ((this.bitField & 4) == 4) {
                // Writes the enum's own number, 1 to 7, not its ordinal.
                output.b(3, this.type.getNumber());
            }

            if ((this.bitField & 8) == 8) {
                output.a(4, this.getNameBytes());
            }

            if ((this.bitField & 16) == 16) {
                output.a(5, this.getValueBytes());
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
                    size += com.google.a.j.b(1, this.timestamp);
                }

                if ((this.bitField & 2) == 2) {
                    size += com.google.a.j.b(2, this.offset);
                }

                if ((this.bitField & 4) == 4) {
                    size += com.google.a.j.e(3, this.type.getNumber());
                }

                if ((this.bitField & 8) == 8) {
                    size += com.google.a.j.b(4, this.getNameBytes());
                }

                if ((this.bitField & 16) == 16) {
                    size += com.google.a.j.b(5, this.getValueBytes());
                }

                this.memoizedSerializedSize = size;
                return size;
            }
        }

        @Override
        protected Object writeReplace() {
            return super.writeReplace();
        }

        public static Batch$Event$Event$EventBuilder newBuilder() {
            return Batch$Event$Event$EventBuilder.create();
        }

        public Batch$Event$Event$EventBuilder createBuilderFrom() {
            // Returns a new builder holding every set field of this message.
            return Batch$Event$Event$EventBuilder.create().mergeFromEvent(this);
        }
    }
