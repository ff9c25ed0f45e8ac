/*
 * Immutable carrier: all three fields are final and set once in the constructor.
 */
package com.yandex.metrica;

/**
 * One event on its way from Counter to the service: a name, a value and an EventType number.
 */
final class PendingEvent {

    final String name;

    final String value;

    final int type;

    /**
     * An event without a value. The value is empty rather than null, because the service stores
     * and sends it as a string.
     */
    PendingEvent(String name, int type) {
        this("", name, type);
    }

    /**
     * Value comes first here, before name, unlike the order of the two-argument constructor.
     */
    PendingEvent(String value, String name, int type) {
        this.value = value;
        this.name = name;
        this.type = type;
    }
}
