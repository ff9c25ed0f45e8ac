/*
 * Names each event type the library sends with its numeric code and default event name. fromCode
 * maps a stored or received code back to a constant. These codes are a separate scheme from
 * EventRecordType's numbers: 4 means alive here but EVENT_CLIENT there.
 */
package com.yandex.metrica;

/**
 * Event types known to the library. The number is what travels through IMetricaService, the
 * start intent and the reports.type column; the category is the default event name.
 */
enum EventType {
    EVENT_TYPE_UNDEFINED(-1, "undefined"),
    EVENT_TYPE_INIT(1, "init"),
    EVENT_TYPE_REGULAR(2, "regular"),
    EVENT_TYPE_REFERRER(3, "referrer"),
    EVENT_TYPE_ALIVE(4, "alive"),
    EVENT_TYPE_EXCEPTION_UNHANDLED(5, "unhandled_exception"),
    EVENT_TYPE_EXCEPTION_USER(6, "user_exception"),
    EVENT_TYPE_ACTIVITY_START(7, "activity_start"),
    EVENT_TYPE_ACTIVITY_END(8, "activity_end"),
    EVENT_TYPE_FORCE_PURGE_BUFFER(9, "purge_buffer"),
    EVENT_TYPE_NATIVE_CRASH(10, "native_crash"),
    EVENT_TYPE_SESSION_START_MANUALLY(11, "start_session_manually");

    private final int value;
    private final String category;

    private EventType(int value, String category) {
        this.value = value;
        this.category = category;
    }

    int getValue() {
        return value;
    }

    /**
     * The same number as getValue.
     */
    int getTypeId() {
        return value;
    }

    String getCategory() {
        return category;
    }

    /**
     * Never returns null: a number without a constant gives EVENT_TYPE_UNDEFINED.
     */
    static EventType fromCode(int code) {
        // This is a linear scan over the twelve constants on each call. Codes 0 and 12, like -1,
        // all come back as EVENT_TYPE_UNDEFINED.
        for (EventType type : values()) {
            if (type.value == code) {
                return type;
            }
        }
        return EVENT_TYPE_UNDEFINED;
    }
}
