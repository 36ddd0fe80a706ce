/*
 * Serves the "local" protocol with plain file streams on this same path, and reports its absolute
 * path as the local peer path.
 */
package com.tf.io.custom.provider.local;

import com.tf.io.custom.FileObject;
import com.tf.io.custom.LocalPeerFileObject;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file of the local file system (protocol "local").
 */
public class LocalFileObject extends FileObject implements LocalPeerFileObject {

	public LocalFileObject(String pathname) {
		super(pathname);
	}

	public LocalFileObject(FileObject parent, String child) {
		super(parent, child);
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return new FileInputStream(this);
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		// Without append, FileOutputStream truncates an existing file and creates a missing one.
		return new FileOutputStream(this);
	}

	@Override
	public String getLocalFilePath() {
		// A relative path is resolved against the working directory here.
		return getAbsolutePath();
	}
}
