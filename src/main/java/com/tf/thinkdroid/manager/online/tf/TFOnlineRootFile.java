/*
 * Stands for the top of the remote tree: a directory named '/' with id m, no parent, zero size and
 * modification time, and the URL given at construction.
 */
package com.tf.thinkdroid.manager.online.tf;

public class TFOnlineRootFile extends TFOnlineFile {

    private String url;

    public TFOnlineRootFile(String url) {
        this.url = url;
    }

    @Override
    public String getId() {
        return "m";
    }

    @Override
    public long getLastModified() {
        return 0;
    }

    @Override
    public String getName() {
        return "/";
    }

    @Override
    public TFOnlineFile getParent() {
        return null;
    }

    @Override
    public long getSize() {
        return 0;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public boolean isDirectory() {
        return true;
    }
}
