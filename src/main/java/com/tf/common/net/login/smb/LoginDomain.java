package com.tf.common.net.login.smb;

/**
 * Nothing shown assigns these fields, so the getters return 0 or null until the fields are set.
 */
public class LoginDomain {

    private String url;
    private int did;
    private int uid;

    public int getUID() {
        return uid;
    }

    public int getDID() {
        return did;
    }

    public String getURL() {
        return url;
    }

}
