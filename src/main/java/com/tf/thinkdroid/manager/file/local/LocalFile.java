/*
 * Adapts java.io.File to the IFile interface so local files can be handled like other IFile
 * sources. Each IFile getter forwards to the inherited File method, with size taken from length()
 * and modification time from lastModified().
 */
package com.tf.thinkdroid.manager.file.local;

import com.tf.thinkdroid.manager.file.IFile;

import java.io.File;

public class LocalFile extends File implements IFile {

	public LocalFile(File dir, String name) {
		super(dir, name);
	}

	public LocalFile(String pathname) {
		super(pathname);
	}

	public LocalFile(String dirPath, String name) {
		super(dirPath, name);
	}

	@Override
	public long getLastModified() {
		return super.lastModified();
	}

	@Override
	public String getName() {
		return super.getName();
	}

	@Override
	public IFile getParentIFile() {
		// The parent is rewrapped as a new LocalFile built from its path, so callers get an IFile;
		// null comes back when the path has no parent component.
		File parent = super.getParentFile();
		if (parent == null) {
			return null;
		}
		return new LocalFile(parent.getPath());
	}

	@Override
	public String getPath() {
		return super.getPath();
	}

	@Override
	public long getSize() {
		return super.length();
	}

	@Override
	public boolean isDirectory() {
		return super.isDirectory();
	}

}
