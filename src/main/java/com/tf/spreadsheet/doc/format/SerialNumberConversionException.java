/*
 * A checked exception that carries no message; callers must catch or declare it.
 */
package com.tf.spreadsheet.doc.format;

public final class SerialNumberConversionException extends Exception {
    public SerialNumberConversionException() {
        super();
    }
}
