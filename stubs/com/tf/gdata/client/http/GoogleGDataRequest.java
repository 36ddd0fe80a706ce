/*
 * Stand-in for the repackaged Google Data (GData) client that the Google Docs screen calls
 * (outside code that cannot be had; the service is shut down). Called members only.
 */
package com.tf.gdata.client.http;

import com.tf.gdata.util.ServiceException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** One HTTP request of a service: its URL, method and timeouts. */
public class GoogleGDataRequest {
    private final URL url;
    private final String method;
    private final String authorization;
    private int connectTimeout;
    private int readTimeout;

    public GoogleGDataRequest(String method, URL url, String authorization) {
        this.method = method;
        this.url = url;
        this.authorization = authorization;
    }

    public void setTimeouts(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    /** Sends the request; an error status is a ServiceException. */
    public InputStream execute(String etag) throws IOException, ServiceException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setRequestMethod(method);
        connection.setRequestProperty("GData-Version", "3.0");
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        if (etag != null) {
            connection.setRequestProperty("If-Match", etag);
        }
        int status = connection.getResponseCode();
        if (status >= 300) {
            throw new ServiceException(status + " " + connection.getResponseMessage());
        }
        return connection.getInputStream();
    }
}
