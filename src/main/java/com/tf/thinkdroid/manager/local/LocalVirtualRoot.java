/*
 * Virtual top folder at "/" whose listing is exactly the storage roots it was given.
 */
package com.tf.thinkdroid.manager.local;

import java.io.File;

/**
 * The local root when the device has several storage roots: a folder whose entries are the roots.
 */
public class LocalVirtualRoot extends LocalFile {

	private final LocalFile[] roots;

	public LocalVirtualRoot(LocalFile[] roots) {
		super("/");
		this.roots = roots;
	}

	@Override
	public File[] listFiles() {
		// A copy, so callers cannot change the stored roots array.
		return roots.clone();
	}

	@Override
	public boolean isDirectory() {
		return true;
	}
}
