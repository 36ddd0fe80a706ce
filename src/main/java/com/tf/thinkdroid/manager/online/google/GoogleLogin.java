/*
 * Login for the Google documents account. login() hands the credentials to both services and then
 * tests them by requesting the documents list feed. Only if that request returns does isLoggedIn()
 * become true and the after-login event fire.
 */
package com.tf.thinkdroid.manager.online.google;

import com.tf.common.net.login.AbstractLogin;
import com.tf.common.net.login.LogInOutException;
import com.tf.gdata.client.docs.DocsService;
import com.tf.gdata.client.http.GoogleGDataRequest;
import com.tf.gdata.client.spreadsheet.SpreadsheetService;
import com.tf.gdata.util.ServiceException;

import java.io.IOException;
import java.net.URL;

/**
 * Signs both services in with the account; the sign-in counts once the documents list answers.
 */
public class GoogleLogin extends AbstractLogin {
    private DocsService docsService;
    private SpreadsheetService spreadsheetService;
    private boolean loggedIn;

    public GoogleLogin(DocsService docsService, SpreadsheetService spreadsheetService) {
        super("docs.google.com");
        this.docsService = docsService;
        this.spreadsheetService = spreadsheetService;
    }

    @Override
    public boolean isLoggedIn() {
        return loggedIn;
    }

    public boolean login(String id, String password) throws IOException, ServiceException, LogInOutException {
        fireBeforeLogin();
        docsService.setUserCredentials(id, password);
        spreadsheetService.setUserCredentials(id, password);
        // The feed is requested only to test the credentials; its result is discarded.
        GoogleGDataRequest request = docsService.createFeedRequest(new URL(GoogleOnlineService.docListFeedUrl));
        docsService.setTimeouts(request, 30000, 30000);
        // Any failure throws before loggedIn is set, so the flag keeps its earlier value and no
        // after-login event fires.
        docsService.getFeed(request, null);
        loggedIn = true;
        fireAfterLogin(true);
        return true;
    }

    /**
     * Logout only clears the flag and notifies listeners; it sends no request.
     */
    public void logout() {
        loggedIn = false;
        fireAfterLogout(true);
    }
}
