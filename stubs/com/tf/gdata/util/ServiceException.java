/*
 * Stand-in for the repackaged Google Data (GData) client that the Google Docs screen calls
 * (outside code that cannot be had; the service is shut down). Called members only.
 */
package com.tf.gdata.util;

/** The server answered a request with an error status. */
public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }
}
