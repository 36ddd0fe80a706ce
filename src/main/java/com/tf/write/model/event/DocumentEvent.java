package com.tf.write.model.event;

/**
 * Tells document listeners of a change to a document.
 */
public interface DocumentEvent {

    EventType getType();

    /**
     * The kinds of document change.
     */
    final class EventType {
        public static final EventType INSERT = new EventType("INSERT");
        public static final EventType REMOVE = new EventType("REMOVE");
        public static final EventType CHANGE = new EventType("CHANGE");

        private final String name;

        private EventType(String name) {
            this.name = name;
        }

        public String toString() {
            return name;
        }
    }
}
