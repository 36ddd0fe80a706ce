/*
 * Starts the listing of one folder; the results arrive through listeners, not as a return value.
 */
package com.tf.thinkdroid.manager.file;

/**
 * Lists a folder of a file system; the result goes to the listeners the implementation holds.
 */
public interface IFileSystemView {

	void listFiles(IFile dir, IFileFilter filter);
}
