/*
 * Stands for the fixed root of the online file tree: a directory named "/" with id "m", no parent,
 * zero size and time, and the URL given at construction.
 */
package com.tf.thinkdroid.manager.file.online.tf;

public class TFOnlineRootFile extends TFOnlineFile {

	private String url;

	public TFOnlineRootFile(String url) {
		this.url = url;
	}

	@Override
	public String getId() {
		return "m";
	}

	@Override
	public long getLastModified() {
		return 0L;
	}

	@Override
	public String getName() {
		return "/";
	}

	@Override
	public TFOnlineFile getParent() {
		// A null parent is where upward walks through the tree stop.
		return null;
	}

	@Override
	public long getSize() {
		return 0L;
	}

	@Override
	public String getUrl() {
		return url;
	}

	@Override
	public boolean isDirectory() {
		return true;
	}

}
