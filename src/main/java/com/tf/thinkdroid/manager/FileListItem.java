package com.tf.thinkdroid.manager;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.manager.file.IFile;

/**
 * Holds the data for one list row. toString() returns name, and the adapter's text filter matches
 * against that.
 */
public class FileListItem {
    public String name = "";
    public String description;
    public Drawable icon;
    public Bitmap thumbnail;
    public IFile file;
    public boolean upToDirectory = false;
    public boolean selected = false;

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return name;
    }
}
