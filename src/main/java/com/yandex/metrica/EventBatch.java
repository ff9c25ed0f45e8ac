/*
 * Pairs a list of Event messages with a list of Long ids, either new and empty or the two lists
 * passed in.
 */
package com.yandex.metrica;

import java.util.ArrayList;
import java.util.List;

final class EventBatch {
    List<Event> events;
    List<Long> ids;

    EventBatch() {
        this.events = new ArrayList<Event>();
        this.ids = new ArrayList<Long>();
    }

    EventBatch(List<Event> dataset, List<Long> ids) {
        this.events = dataset;
        this.ids = ids;
    }
}
