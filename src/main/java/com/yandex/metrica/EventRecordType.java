/*
 * Lists the seven kinds an EventRecord's type can take, each with the number that writeTo emits
 * and forNumber maps back. Ordinals run from 0 to 6 while the numbers run from 1 to 7, so only
 * getNumber and forNumber may be used on the wire.
 */
package com.yandex.metrica;

import com.google.protobuf.Internal;

/**
 * Wire numbers run from 1 to 7, so 0 or any other number has no constant.
 */
public enum EventRecordType implements Internal.EnumLite {
        EVENT_INIT(1),
        EVENT_START(2),
        EVENT_CRASH(3),
        EVENT_CLIENT(4),
        EVENT_REFERRER(5),
        EVENT_ERROR(6),
        EVENT_ALIVE(7);

        private final int number;

        static {
            new Internal.EnumLiteMap() {
                @Override
                public Internal.EnumLite findValueByNumber(int number) {
                    return forNumber(number);
                }
            };
        }

        public final int getNumber() {
            return this.number;
        }

        /**
         * For example, forNumber(3) gives EVENT_CRASH, whose ordinal is 2, while forNumber(0)
         * gives null.
         */
        public static EventRecordType forNumber(int value) {
            EventRecordType result;
            switch (value) {
                case 1:
                    result = EVENT_INIT;
                    break;
                case 2:
                    result = EVENT_START;
                    break;
                case 3:
                    result = EVENT_CRASH;
                    break;
                case 4:
                    result = EVENT_CLIENT;
                    break;
                case 5:
                    result = EVENT_REFERRER;
                    break;
                case 6:
                    result = EVENT_ERROR;
                    break;
                case 7:
                    result = EVENT_ALIVE;
                    break;
                // An unknown number yields null, and the parser then leaves type unset instead of
                // storing a value.
                default:
                    result = null;
            }

            return result;
        }

        private EventRecordType(int value) {
            this.number = value;
        }
    }
