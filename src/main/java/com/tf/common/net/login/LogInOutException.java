/*
 * Checked exception with only a message, raised to cancel a login or logout before it begins.
 */
package com.tf.common.net.login;

/**
 * Thrown by a listener to stop a login or logout before it starts.
 */
public class LogInOutException extends Exception {
    public LogInOutException(String message) {
        super(message);
    }
}
