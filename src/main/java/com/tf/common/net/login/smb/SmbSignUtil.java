/*
 * Returns the tf.login.host system property, read on each call, or a fixed default host.
 */
package com.tf.common.net.login.smb;

public class SmbSignUtil {

    public static String getLoginHost() {
        String host = System.getProperty("tf.login.host");

        if (host == null) {
            host = "login.example";
        }

        return host;
    }
}
