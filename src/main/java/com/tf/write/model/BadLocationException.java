/*
 * Checked exception that carries, besides its message, the offset that failed a range check.
 */
package com.tf.write.model;

/**
 * Reports an offset or length outside a story's content.
 */
public class BadLocationException extends Exception {

    /**
     * GapContent passes the insert offset or the end of the bad range here.
     */
    private final int offs;

    public BadLocationException(String s, int offs) {
        super(s);
        this.offs = offs;
    }

    /**
     * The offending offset.
     */
    public int offsetRequested() {
        return offs;
    }
}
