/*
 * Derives fixed paths from the external storage directory when the class loads.
 */
package com.tf.thinkdroid.manager;

import android.os.Environment;

import java.io.File;

public class ManagerConstants {

    public static final File EXTERNAL_STORAGE_DIR = Environment.getExternalStorageDirectory();
    
    public static final String EXTERNAL_STORAGE_DIR_PATH = EXTERNAL_STORAGE_DIR.getPath();
    /**
     * This is the parent of the storage directory; for "/mnt/sdcard" it gives "/mnt", and the
     * extract path becomes "/mnt/sdcard/saved/".
     */
    public static final String EXTERNAL_STORAGE_MOUNT_DIR = EXTERNAL_STORAGE_DIR.getParentFile().getAbsolutePath();
    public static final String DIRPATH_EXTRACT_ZIP = EXTERNAL_STORAGE_DIR_PATH + "/saved/" ;
}
