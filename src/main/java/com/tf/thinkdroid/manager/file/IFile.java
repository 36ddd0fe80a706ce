/*
 * Read-only properties offered by the items of every file system, so lists and transfers can treat
 * local and online items alike.
 */
package com.tf.thinkdroid.manager.file;

/**
 * A file or folder of one of the manager's file systems (local storage or online storage).
 */
public interface IFile {

	String getName();

	String getPath();

	IFile getParentIFile();

	long getLastModified();

	long getSize();

	boolean isDirectory();
}
