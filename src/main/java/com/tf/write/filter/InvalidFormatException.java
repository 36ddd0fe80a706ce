/*
 * A checked exception, so WordMLReader.getXmlSource declares it and its callers must catch it or
 * pass it on.
 */
package com.tf.write.filter;

/**
 * Thrown when a document's content breaks the format that its reader or writer expects.
 */
public class InvalidFormatException extends Exception {

    public InvalidFormatException() {
        super();
    }

    public InvalidFormatException(String message) {
        super(message);
    }
}
