/*
 * Stands for the root of the documents list: it has no feed entry, has "/" as both name and path,
 * and is always a folder.
 */
package com.tf.thinkdroid.manager.online.google;

/**
 * The top of the documents list: a folder without a feed entry.
 */
public class GoogleRootFile extends GoogleFile {

    public GoogleRootFile() {
        super(null);
    }

    @Override
    public String getName() {
        return "/";
    }

    @Override
    public String getPath() {
        return "/";
    }

    @Override
    public boolean isDirectory() {
        return true;
    }
}
