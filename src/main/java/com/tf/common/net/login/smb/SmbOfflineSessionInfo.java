/*
 * Declares no members; SmbSessionInfo extends it with the session fields.
 */
package com.tf.common.net.login.smb;

public class SmbOfflineSessionInfo {
}
