/*
 * Permissive security file system: every drive, given as a path or a File, passes the ACL check.
 * Refreshing does nothing, and every root reports driver type 0.
 */
package com.tf.thinkdroid.common.util;

import com.tf.io.custom.FileSystem;

import java.io.File;

/**
 * A simple implementation for {@code FileSystem.SecurityFileSystem}
 *
 */
public class AndroidSecurityFileSystem implements FileSystem.SecurityFileSystem {

    @Override
    public boolean isPassACLDrive(String arg0) {
        return true;
    }

    @Override
    public boolean isPassACLDrive(File arg0) {
        return true;
    }

    @Override
    public void refreshFileSystemACL() {

    }
    
    @Override
    public int getDriverType(String root) {
        return 0;
    }
}
