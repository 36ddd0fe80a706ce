/*
 * Stand-in for the repackaged Google Data (GData) client that the Google Docs screen calls
 * (outside code that cannot be had; the service is shut down). Called members only.
 */
package com.tf.gdata.client;

import com.tf.gdata.client.http.GoogleGDataRequest;
import com.tf.gdata.data.BaseEntry;
import com.tf.gdata.data.docs.DocumentListFeed;
import com.tf.gdata.util.ServiceException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Base64;

/** A GData service: builds requests, reads Atom feeds and streams, deletes entries. */
public class GoogleService {
    private final String applicationName;
    private String authorization;

    public GoogleService(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getApplicationName() {
        return applicationName;
    }

    /** The account later requests are sent for. */
    public void setUserCredentials(String user, String password) {
        authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes());
    }

    public GoogleGDataRequest createFeedRequest(URL url) {
        return new GoogleGDataRequest("GET", url, authorization);
    }

    public GoogleGDataRequest createDeleteRequest(URL url) {
        return new GoogleGDataRequest("DELETE", url, authorization);
    }

    public GoogleGDataRequest createStreamRequest(String url) throws IOException {
        return new GoogleGDataRequest("GET", new URL(url), authorization);
    }

    public void setTimeouts(GoogleGDataRequest request, int connectTimeout, int readTimeout) {
        request.setTimeouts(connectTimeout, readTimeout);
    }

    /** Reads the Atom feed the request answers with. */
    @SuppressWarnings("rawtypes")
    public DocumentListFeed getFeed(GoogleGDataRequest request, Object feedClass) throws IOException, ServiceException {
        InputStream in = request.execute(null);
        try {
            return new DocumentListFeed<BaseEntry>(BaseEntry.parseFeed(in));
        } finally {
            in.close();
        }
    }

    public InputStream getStreamFromRequest(GoogleGDataRequest request) throws IOException, ServiceException {
        return request.execute(null);
    }

    public void delete(GoogleGDataRequest request, String etag) throws IOException, ServiceException {
        request.execute(etag).close();
    }
}
