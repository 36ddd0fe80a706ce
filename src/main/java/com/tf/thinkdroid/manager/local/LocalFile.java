/*
 * Adapts java.io.File to IFile, with each IFile getter delegating to the matching File method.
 */
package com.tf.thinkdroid.manager.local;

import com.tf.thinkdroid.manager.file.IFile;

import java.io.File;

public class LocalFile extends File implements IFile{

	public LocalFile(LocalFile file, String child) {
		super(file, child);
	}

	public LocalFile(String path) {
		super(path);
	}

	@Override
	public long getLastModified() {
		return super.lastModified();
	}

	@Override
	public String getName() {
		return super.getName();
	}

	/**
	 * File.getParentFile returns a plain File, which is wrapped by path when needed; null is
	 * returned at the top of the path.
	 */
	@Override
	public IFile getParentIFile() {
		File parent = super.getParentFile();
		if(parent == null){
			return null;
		}else if(parent instanceof LocalFile){
			return (LocalFile) parent;
		}else{
			return new LocalFile(parent.getPath());
		}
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
