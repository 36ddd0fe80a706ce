/*
 * Stand-in for the repackaged Google Data (GData) client that the Google Docs screen calls
 * (outside code that cannot be had; the service is shut down). Called members only.
 */
package com.tf.gdata.client.docs;

import com.tf.gdata.client.GoogleService;

public class DocsService extends GoogleService {
    public DocsService(String applicationName) {
        super(applicationName);
    }
}
