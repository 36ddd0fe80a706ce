package com.tf.write.model.event;

import com.tf.write.model.Range;

/**
 * Tells document listeners of a change to a document.
 */
public interface DocumentEvent {

    EventType getType();

    Range getRange();

    /**
     * The kinds of document change.
     */
    final class EventType {
        public static final EventType INSERT = new EventType("INSERT");
        public static final EventType REMOVE = new EventType("REMOVE");
        public static final EventType CHANGE = new EventType("CHANGE");
        /** begins a group of changes that views lay out once, at GROUPEND */
        public static final EventType GROUPSTART = new EventType("GROUPSTART");
        public static final EventType GROUPEND = new EventType("GROUPEND");

        private final String name;

        private EventType(String name) {
            this.name = name;
        }

        public String toString() {
            return name;
        }
    }
}
