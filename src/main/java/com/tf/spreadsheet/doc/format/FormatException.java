/*
 * An unchecked exception with an optional message, so callers need not declare it.
 */
package com.tf.spreadsheet.doc.format;

public final class FormatException extends RuntimeException {
    public FormatException() {
        super();
    }

    public FormatException(String message) {
        super(message);
    }
}
