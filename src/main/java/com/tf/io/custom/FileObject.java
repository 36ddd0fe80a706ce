/*
 * Adds abstract read and write stream factories to java.io.File, so each protocol supplies its own
 * transport. The two constructors follow File's path form and its parent-plus-child form, with a
 * FileObject as the parent.
 */
package com.tf.io.custom;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file of one of the protocols that {@link FileSystem} resolves ("local", or a custom protocol).
 */
public abstract class FileObject extends File {

	public FileObject(String pathname) {
		super(pathname);
	}

	public FileObject(FileObject parent, String child) {
		super(parent, child);
	}

	public abstract InputStream getInputStream() throws IOException;

	public abstract OutputStream getOutputStream() throws IOException;
}
