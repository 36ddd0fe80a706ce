/*
 * Defines registration key names and one package-wide manager instance. setManager replaces that
 * instance without any check, null included.
 */
package com.tf.common.manager;

public abstract class NaggingManagerAbstract {
    public static String KEY_USERNAME = "RegisteredName";
    public static String KEY_ORGNAME = "RegisteredOrg";
    public static String KEY = "RegisteredKey";
    public static String KEY_EMAIL = "RegisteredEMail";

    static NaggingManagerAbstract manager = null;

    public static void setManager(NaggingManagerAbstract m) {
        manager = m;
    }
}
