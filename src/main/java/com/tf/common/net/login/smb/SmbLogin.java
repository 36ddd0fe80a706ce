/*
 * Signs in against an HTTPS login server and keeps the returned session in loginInfo, whose
 * presence alone decides isLoggedIn. Both doIdLogin and logout go through post, which sends a
 * URL-encoded form and returns the whole reply. doIdLogin then picks fields from that reply with
 * getTag. Listener hooks inherited from AbstractLogin wrap each step.
 */
package com.tf.common.net.login.smb;

import com.tf.common.net.login.AbstractLogin;
import com.tf.common.net.login.LogInOutException;
import com.tf.common.net.login.TicketException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SmbLogin extends AbstractLogin {
    public SmbLogin(String loginServer) {
        super(loginServer);
    }

    public SmbLogin() {
        // The host comes from SmbSignUtil, which reads the tf.login.host system property.
        this(SmbSignUtil.getLoginHost());
    }

    public SmbSessionInfo loginInfo;

    private String account;
    private String password;

    public SmbSessionInfo getLoginInfo() {
        return loginInfo;
    }


    public boolean isLoggedIn() {
         return loginInfo != null;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Signs in with "POST /login" (form fields id and password). The reply's result 0 gives the
     * session (connection, vkey, url, sync, did, uid); any other result is refused with that code.
     * A network failure is a TicketException with code 0 and the I/O exception as its cause.
     */
    public boolean doIdLogin(String id, String passwd) throws TicketException, LogInOutException {
        // A veto throws here before any request is sent, and no afterLogin is fired then; every
        // later failure also throws, so fireAfterLogin only runs on success.
        fireBeforeLogin();
        String reply;
        try {
            reply = post("/login", "id=" + URLEncoder.encode(id, "UTF-8") + "&password="
                    + URLEncoder.encode(passwd, "UTF-8"));
        } catch (IOException e) {
            throw new TicketException(0, e.getMessage(), e);
        }
        int result;
        try {
            // A missing result tag gives "" and parseInt throws, which is reported as a bad reply
            // with code 0.
            result = Integer.parseInt(getTag(reply, "result"));
        } catch (NumberFormatException e) {
            throw new TicketException(0, "bad sign-in reply", e);
        }
        if (result != 0) {
            throw new TicketException(result, "sign-in refused", null);
        }
        SmbSessionInfo info = new SmbSessionInfo();
        info.connectionID = getTag(reply, "connection");
        info.validationKey = getTag(reply, "vkey");
        // These two parses are outside any try, so a missing did or uid escapes as an unchecked
        // NumberFormatException.
        info.domain = new LoginDomain(getTag(reply, "url"), getTag(reply, "sync"), Integer.parseInt(getTag(reply, "did")),
                Integer.parseInt(getTag(reply, "uid")));
        // Set before listeners run, so isLoggedIn is already true inside afterLogin.
        loginInfo = info;
        fireAfterLogin(true);
        return true;
    }

    /**
     * Drops the session. With notifyServer the server is told first ("POST /logout"); when that
     * fails the session stays and the logout is reported as failed.
     */
    public void logout(boolean notifyServer) {
        try {
            fireBeforeLogout();
        } catch (LogInOutException e) {
            // A veto keeps the session and reports the logout as failed.
            fireAfterLogout(false);
            return;
        }
        // Without notifyServer, or with no session, no request is made and the local session is
        // simply cleared.
        if (notifyServer && loginInfo != null) {
            try {
                post("/logout", "connection=" + URLEncoder.encode(loginInfo.connectionID, "UTF-8") + "&vkey="
                        + URLEncoder.encode(loginInfo.validationKey, "UTF-8"));
            } catch (IOException e) {
                e.printStackTrace();
                fireAfterLogout(false);
                return;
            }
        }
        loginInfo = null;
        fireAfterLogout(true);
    }

    private String post(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://" + getLoginServer() + path)
                .openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream os = connection.getOutputStream();
        os.write(form.getBytes("UTF-8"));
        os.close();
        // HttpURLConnection throws IOException here for an error status such as 404 or 500, so
        // callers see it as a network failure.
        InputStream is = connection.getInputStream();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            is.close();
        }
    }

    private static String getTag(String xml, String tag) {
        int start = xml.indexOf("<" + tag + ">");
        int end = xml.indexOf("</" + tag + ">");
        if (start < 0 || end < start) {
            return "";
        }
        // The value starts after the opening tag's two brackets: in "<result>0</result>" start is
        // 0, so the substring runs from 8 to 9 and gives "0".
        return xml.substring(start + tag.length() + 2, end);
    }

}
