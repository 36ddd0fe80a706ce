/*
 * Declares what a listener can read from a document event: the changed offset and length, the
 * document, and the kind of change.
 */
package com.tf.show.doc.text.event;

import com.tf.show.doc.text.Document;

/**
 * Tells document listeners what range changed and how.
 */
public interface DocumentEvent {

	int getOffset();

	int getLength();

	Document getDocument();

	EventType getType();

	/**
	 * The kinds of change: INSERT, REMOVE and CHANGE (attributes).
	 */
	public static final class EventType {

		public static final EventType INSERT = new EventType("INSERT");

		public static final EventType REMOVE = new EventType("REMOVE");

		public static final EventType CHANGE = new EventType("CHANGE");

		private final String typeString;

		/**
		 * Private, so the three constants are the only values, and event types can be compared
		 * with ==.
		 */
		private EventType(String s) {
			typeString = s;
		}

		@Override
		public String toString() {
			return typeString;
		}
	}
}
