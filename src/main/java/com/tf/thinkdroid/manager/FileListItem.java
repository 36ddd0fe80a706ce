/*
 * Carries one file-list entry's display data (name, description, icon, thumbnail) plus selected
 * and upToDirectory flags.
 */
package com.tf.thinkdroid.manager;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class FileListItem extends FileItem {
    public String name = "";
    public String description;
    public Drawable icon;
    public Bitmap thumbnail;
    public boolean upToDirectory = false;
    public boolean selected = false;

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Gives the name field, which starts as an empty string rather than null.
        return name;
    }
}
