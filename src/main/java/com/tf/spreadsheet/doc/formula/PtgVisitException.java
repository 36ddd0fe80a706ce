/*
 * An unchecked exception with no message, so throwing it needs no declaration.
 */
package com.tf.spreadsheet.doc.formula;

public class PtgVisitException extends RuntimeException {
    public PtgVisitException() {
        super();
    }
}
