package com.tf.common.net.login.smb;

import com.tf.common.net.login.AbstractLogin;

public class SmbLogin extends AbstractLogin {
    public SmbLogin(String loginServer) {
        super(loginServer);
    }

    /**
     * Uses the host from tf.login.host, or the default host when that property is absent.
     */
    public SmbLogin() {
        this(SmbSignUtil.getLoginHost());
    }

    /**
     * This field is public, so a caller can assign it directly. A null value means the user is
     * logged out.
     */
    public SmbSessionInfo loginInfo;

    public SmbSessionInfo getLoginInfo() {
        return loginInfo;
    }


    public boolean isLoggedIn() {
         return loginInfo != null;
    }

}
