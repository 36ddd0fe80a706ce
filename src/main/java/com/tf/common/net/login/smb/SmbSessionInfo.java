package com.tf.common.net.login.smb;

/**
 * Holds the connection ID, login domain and validation key of one session. The fields are
 * protected so that subclasses and package code can fill them.
 */
public class SmbSessionInfo extends SmbOfflineSessionInfo {


    protected String connectionID;
    protected LoginDomain domain;
    protected String validationKey;

    /**
     * Returns the current login domain.
     */
    public LoginDomain getLoginDomain() {
        return domain;
    }


    /**
     * Returns the current validation key.
     */
    public String getValidationKey() {
        return validationKey;
    }

    /**
     * Returns the current connection ID.
     */
    public String getConnectionID() {
        return connectionID;
    }

}
