/*
 * Points a path's file queries and streams at a peer FileObject that FileSystem resolves lazily,
 * instead of at the local disk. Every override calls getPeer first, so the first query triggers
 * resolution. Stream requests for custom-protocol peers go through XFileCacheHandler.
 */
package com.tf.io;

import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.FileSystem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file given by a path or URL, read and written through the {@link FileObject} that
 * {@link FileSystem} resolves for its protocol (a local file when it names none).
 */
public class XFile extends File {

	/**
	 * Null until getPeer first runs, then fixed for the life of this object.
	 */
	private FileObject peer;

	public XFile(String pathname) {
		super(pathname);
	}

	/**
	 * Synchronized so that racing first calls resolve only once. A resolution IOException is
	 * rethrown unchecked, and this is how the File overrides below surface it.
	 */
	public synchronized FileObject getPeer() {
		if (peer == null) {
			try {
				peer = FileSystem.resolveFile(getPath());
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return peer;
	}

	/**
	 * A custom protocol's file is read through its cache handler where one is set up.
	 */
	public InputStream getInputStream() throws IOException {
		FileObject f = getPeer();
		return f instanceof CustomFileObject ? XFileCacheHandler.getInputStream((CustomFileObject) f) : f.getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		FileObject f = getPeer();
		return f instanceof CustomFileObject ? XFileCacheHandler.getOutputStream((CustomFileObject) f) : f.getOutputStream();
	}

	/**
	 * Like the overrides below, this answers for the peer, so a remote path reports the remote
	 * file's state.
	 */
	@Override
	public boolean exists() {
		return getPeer().exists();
	}

	@Override
	public long length() {
		return getPeer().length();
	}

	@Override
	public long lastModified() {
		return getPeer().lastModified();
	}

	@Override
	public boolean isDirectory() {
		return getPeer().isDirectory();
	}

	@Override
	public boolean delete() {
		return getPeer().delete();
	}
}
