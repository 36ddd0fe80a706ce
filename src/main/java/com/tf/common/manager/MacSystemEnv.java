/*
 * Resolves the user's configuration directory on Mac OS, creating it under the home folder's
 * Library/Application Support when needed and remembering its canonical path.
 */
package com.tf.common.manager;

import java.io.File;
import java.io.IOException;

/**
 * On Mac OS the user's settings are kept under ~/Library/Application Support.
 */
class MacSystemEnv extends SystemEnv {

    @Override
    public String getUserConfigDirectory() {
        // A value already found, or one set through the tfo.user-config-directory property, is
        // left to the superclass to return.
        if (userConfigDirectory != null || System.getProperty("tfo.user-config-directory") != null) {
            return super.getUserConfigDirectory();
        }
        File path = new File(System.getProperty("user.home"), "Library/Application Support/" + CONFIG_DIR);
        if (makeSureDirectoryExists(path)) {
            try {
                // Stored only when the directory exists or was made; if the canonical path throws,
                // the trace is printed, the field keeps null and null is returned.
                userConfigDirectory = path.getCanonicalPath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return userConfigDirectory;
    }
}
