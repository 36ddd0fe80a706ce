/*
 * Mutable holder for one list row: the file plus two independent progress displays, an overall one
 * and a per-file one, each switched on by its own show flag.
 */
package com.tf.thinkdroid.manager;

import com.tf.thinkdroid.manager.file.IFile;

/**
 * The file of a list row and the progress a transfer or action shows on it.
 */
public class FileItem {
    public IFile file;
    public boolean showProgress = false;
    /** 0..100, or -1 while it is unknown */
    public int progress;
    public String progressMsg;
    public boolean showFileProgress = false;
    public int fileProgress;
    public int maxFileProgress;
    public String fileProgressMsg;
}
