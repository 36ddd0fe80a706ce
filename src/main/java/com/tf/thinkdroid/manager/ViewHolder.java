/*
 * Keeps the widgets of one file list row together, so an adapter can fill a row's name,
 * description, icon, checkbox and detail button directly.
 */
package com.tf.thinkdroid.manager;

import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The view holder of the adapter data.
 * 
 */
public class ViewHolder {
    public TextView fileName;
    public TextView fileDes;
    public ImageView icon;
    public CheckBox checkBox;
    public ImageButton btnDetail;
}
