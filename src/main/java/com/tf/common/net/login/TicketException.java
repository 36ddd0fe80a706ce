/*
 * Checked exception for a sign-in that failed, carrying the server's response code alongside the
 * message and cause.
 */
package com.tf.common.net.login;

/**
 * A failed sign-in. The response code is the server's result: 1 to 4 refuse the id or password.
 * A network failure has code 0 and the I/O exception as its cause.
 */
public class TicketException extends Exception {
    /**
     * Stored as given; the constructor does not check it against the codes described above.
     */
    private int resCode;

    public TicketException(int resCode, String message, Throwable cause) {
        super(message, cause);
        this.resCode = resCode;
    }

    public int getResCode() {
        return resCode;
    }
}
