package com.tf.common.net.login.smb;

/**
 * The storage site a sign-in hands out: its URL, the URL of its sync service, domain id and user
 * id. SmbLogin fills it from the sign-in reply.
 */
public class LoginDomain {

    private String url;
    private String syncURL;
    private int did;
    private int uid;

    LoginDomain(String url, String syncURL, int did, int uid) {
        this.url = url;
        this.syncURL = syncURL;
        this.did = did;
        this.uid = uid;
    }

    public int getUID() {
        return uid;
    }

    public int getDID() {
        return did;
    }

    public String getURL() {
        return url;
    }

    public String getSyncURL() {
        return syncURL;
    }

}
