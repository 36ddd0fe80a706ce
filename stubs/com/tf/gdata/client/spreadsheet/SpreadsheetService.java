/*
 * Stand-in for the repackaged Google Data (GData) client that the Google Docs screen calls
 * (outside code that cannot be had; the service is shut down). Called members only.
 */
package com.tf.gdata.client.spreadsheet;

import com.tf.gdata.client.GoogleService;

public class SpreadsheetService extends GoogleService {
    public SpreadsheetService(String applicationName) {
        super(applicationName);
    }
}
