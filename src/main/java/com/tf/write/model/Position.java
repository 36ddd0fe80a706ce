/*
 * Interface for a tracked offset in a story's text. Bias has exactly two instances, and GapContent
 * compares a mark's bias with == against Forward when it decides whether the mark moves on insert.
 */
package com.tf.write.model;

/**
 * A place in a story's content that keeps its meaning while text is inserted and removed around it.
 */
public interface Position {

    /**
     * The offset from the start of the content, >= 0.
     */
    int getOffset();

    /**
     * Tells on which side of an offset a position leans: a Forward position at an insertion point
     * moves with the inserted text, a Backward one stays before it.
     */
    final class Bias {
        public static final Bias Forward = new Bias("Forward");
        public static final Bias Backward = new Bias("Backward");

        private final String name;

        /**
         * Private, so Forward and Backward are the only instances.
         */
        private Bias(String name) {
            this.name = name;
        }

        public String toString() {
            return name;
        }
    }
}
