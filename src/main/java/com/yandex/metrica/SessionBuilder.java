/*
 * Assembles an Event from a start time, a required ConnectivityReport and a list of EventRecord
 * items, in the protobuf-lite builder style. Presence of startTime and info is tracked in bitField
 * and copied into the built message's bits, while the item list is shared copy-on-write between
 * the builder and the messages it built. mergeFromEvent is the single merge path behind mergeFrom,
 * clone and stream parsing. buildUnchecked produces the message, and buildChecked also enforces
 * isInitialized.
 */
package com.yandex.metrica;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builder for Event. Bit 1 marks startTime as set and bit 2 marks info as set. Bit 4 means
 * events is a private ArrayList that this builder may mutate.
 */
public final class SessionBuilder extends com.google.protobuf.GeneratedMessageLite.Builder implements EventOrBuilder {
    private int bitField;
    /**
     * Zero until setStartTime; whether it was set is told only by bit 1.
     */
    private long startTime;
    private ConnectivityReport info;
    private List<EventRecord> events;

    /**
     * startTime keeps Java's default of 0 and no presence bit is set, so a new builder fails
     * isInitialized.
     */
    SessionBuilder() {
        this.info = ConnectivityReport.getDefaultInstance();
        this.events = Collections.emptyList();
    }

    static SessionBuilder create() {
        return new SessionBuilder();
    }

    @Override
    public Event build() {
        return this.buildChecked();
    }

    public Event buildPartial() {
        return this.buildUnchecked();
    }

    @Override
    public Event getDefaultInstanceForType() {
        return Event.getDefaultInstance();
    }

    @Override
    public com.google.protobuf.GeneratedMessageLite.Builder mergeFrom(com.google.protobuf.GeneratedMessageLite message) {
        return this.mergeFromEvent((Event) message);
    }

    @Override
    public SessionBuilder clear() {
        super.clear();
        // Zero is also a valid start time, so the cleared bit, not the value, marks it as unset.
        this.startTime = 0L;
        // -2, -3 and -5 equal ~1, ~2 and ~4, and each clears one presence bit.
        this.bitField &= -2;
        this.info = ConnectivityReport.getDefaultInstance();
        this.bitField &= -3;
        this.events = Collections.emptyList();
        this.bitField &= -5;
        return this;
    }

    @Override
    public SessionBuilder clone() {
        // Building freezes the event list, so after cloning this builder copies the list again on
        // its next add.
        return create().mergeFromEvent(this.buildUnchecked());
    }

    public Event buildChecked() {
        Event result = this.buildUnchecked();
        // Throws rather than return a message whose required fields are missing.
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        } else {
            return result;
        }
    }

    public Event buildUnchecked() {
        Event result = new Event(this, (byte) 0);
        int bits = 0;
        int from = this.bitField;
        // Only bits 1 and 2 reach the message; bit 4 is used by the builder alone.
        if ((from & 1) == 1) {
            bits |= 1;
        }

        // timestamp and payload are copied even when unset, so the message holds 0 and the default
        // report there and only its bits tell presence.
        result.timestamp = this.startTime;
        if ((from & 2) == 2) {
            bits |= 2;
        }

        result.payload = this.info;
        // Freeze the list and clear bit 4, so later adds copy it rather than alter what the built
        // message holds.
        if ((this.bitField & 4) == 4) {
            this.events = Collections.unmodifiableList(this.events);
            this.bitField &= -5;
        }

        result.items = this.events;
        result.bits = bits;
        return result;
    }

    /**
     * Merging the default instance changes nothing. Otherwise timestamp is overwritten, payload is
     * merged and items are appended.
     */
    public SessionBuilder mergeFromEvent(Event other) {
        // Reference comparison with the shared default instance.
        if (other != Event.getDefaultInstance()) {
            if (other.hasTimestamp()) {
                this.setStartTime(other.getTimestamp());
            }

            if (other.hasPayload()) {
                this.mergeInfo(other.getPayload());
            }

            if (!other.items.isEmpty()) {
                // Share the other list without copying it. Bit 4 stays clear, so a later add
                // copies it first.
                if (this.events.isEmpty()) {
                    // When this builder has no items yet, it simply takes the other list.
                    this.events = other.items;
                    this.bitField &= -5;
                } else {
                    // Example: this holds [a] and other holds [b, c]; the list is copied once and
                    // becomes [a, b, c].
                    this.ensureEventsMutable();
                    this.events.addAll(other.items);
                }
            }

            return this;
        } else {
            return this;
        }
    }

    @Override
    public final boolean isInitialized() {
        // Both startTime and info are required, whereas Batch requires only config.
        if (!this.hasStartTime()) {
            return false;
        } else if (!this.hasInfo()) {
            return false;
        } else if (!this.getInfo().isInitialized()) {
            return false;
        } else {
            for (int i = 0; i < this.getEventsCount(); ++i) {
                if (!this.getEvents(i).isInitialized()) {
                    return false;
                }
            }

            return true;
        }
    }

    @Override
    public SessionBuilder mergeFrom(com.google.protobuf.CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
        Event parsedMessage = null;

        try {
            // parsePartialFrom skips the required-field check, so the builder can hold a partial
            // Event until build.
            parsedMessage = (Event) Event.parser.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            // keep whatever was read before the failure
            parsedMessage = (Event) e.getUnfinishedMessage();
            throw e;
        } finally {
            // Runs on success and on failure, so a partial message taken from the exception is
            // merged before the exception propagates.
            if (parsedMessage != null) {
                this.mergeFromEvent(parsedMessage);
            }

        }

        return this;
    }

    public boolean hasStartTime() {
        return (this.bitField & 1) == 1;
    }

    public SessionBuilder setStartTime(long value) {
        // The bit is set first, so even a value of 0 counts as present.
        this.bitField |= 1;
        this.startTime = value;
        return this;
    }

    public boolean hasInfo() {
        return (this.bitField & 2) == 2;
    }

    public ConnectivityReport getInfo() {
        return this.info;
    }

    public SessionBuilder setInfo(ConnectivityReport value) {
        // Null is rejected before any state changes.
        if (value == null) {
            throw new NullPointerException();
        } else {
            this.info = value;
            this.bitField |= 2;
            return this;
        }
    }

    public SessionBuilder mergeInfo(ConnectivityReport value) {
        // An existing non-default info has value merged into it field by field; otherwise value
        // replaces it.
        if ((this.bitField & 2) == 2 && this.info != ConnectivityReport.getDefaultInstance()) {
            // The existing info is rebuilt with value's fields merged over it, so fields set in
            // value win.
            this.info = ConnectivityReport.newBuilder(this.info).mergeFrom(value).buildUnchecked();
        } else {
            this.info = value;
        }

        // The bit is set on both paths, so hasInfo is true even after merging into a default
        // report.
        this.bitField |= 2;
        return this;
    }

    private void ensureEventsMutable() {
        // Copy just once. The copy keeps the current entries in their order.
        if ((this.bitField & 4) != 4) {
            this.events = new ArrayList<>(this.events);
            this.bitField |= 4;
        }

    }

    public int getEventsCount() {
        return this.events.size();
    }

    public EventRecord getEvents(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to getEventsCount() - 1.
        return this.events.get(index);
    }

    public SessionBuilder addEvents(EventRecord value) {
        // Null is rejected before the list is touched, so a failed call leaves the list unchanged.
        if (value == null) {
            throw new NullPointerException();
        } else {
            // Copies a list shared with a built message before adding, so that message keeps its
            // items.
            this.ensureEventsMutable();
            this.events.add(value);
            return this;
        }
    }
}
