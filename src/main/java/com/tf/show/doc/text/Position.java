/*
 * Declares an offset that moves with edits, and the two-valued Bias type.
 */
package com.tf.show.doc.text;

/**
 * An offset in a document that moves with the edits before it.
 */
public interface Position {

	int getOffset();

	/**
	 * Which side of an offset a position leans to.
	 */
	public static final class Bias {

		public static final Bias Forward = new Bias("Forward");

		public static final Bias Backward = new Bias("Backward");

		private final String name;

		/**
		 * Private, so Forward and Backward are the only instances and can be compared with ==.
		 */
		private Bias(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}
}
