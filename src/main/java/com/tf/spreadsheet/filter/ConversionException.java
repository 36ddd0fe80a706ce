package com.tf.spreadsheet.filter;

import java.io.IOException;

/**
 * if error occured during conversion progress, this class is thrown.<br>
 *
 */
public class ConversionException extends IOException {

    /**
     * variable represents type of this exception. <br>
     */
    private int errorType = 0;

    /**
     * Create ConversionException with type of this exception only. <br>
     * not detail message.<br>
     *
     * @param errorType        type of current exception.
     */
    public ConversionException(int errorType) {
        // No detail message is set here, so getMessage returns null.
        this.errorType = errorType;
    }

    /**
     * Create ConversionException with type of this exception and detail message. <br>
     *
     * @param errorType        type of current exception.
     * @param message        detail message of current exception.
     */
    public ConversionException(int errorType, String message) {
        super(message);
        // The error code defaults to 0 and is fixed once the exception is constructed.
        this.errorType = errorType;
    }

    /**
     * Create ConversionException with type of this exception, detail message and inner exception. <br>
     *
     * @param errorType        type of current exception.
     * @param message        detail message of current exception.
     * @param cause            cause originated from current exception.
     */
    public ConversionException(int errorType, String message, Throwable cause) {
        this(errorType, message);
        // Only the message is set through this(), so the cause is still unset here; a second
        // initCause call would throw IllegalStateException.
        initCause(cause);
    }

    /**
     * Return error code of this exception. <br>
     *
     * @return the error code associated with this <code>ConversionException</code>.
     */
    public int getErrorCode() {
        return this.errorType;
    }
}
