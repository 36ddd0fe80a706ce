/*
 * Base for custom-protocol files. getCacheHandler returns null here, so caching stays off unless a
 * subclass overrides it to supply a handler.
 */
package com.tf.io.custom;

import com.tf.io.custom.cachehandler.CustomFileCacheHandler;

/**
 * A file object of a custom protocol (tf.custom.protocols).
 */
public abstract class CustomFileObject extends FileObject {

	public CustomFileObject(String pathname) {
		super(pathname);
	}

	public CustomFileObject(FileObject parent, String child) {
		super(parent, child);
	}

	/**
	 * @return the handler that caches this file's contents, or null for none
	 */
	public CustomFileCacheHandler getCacheHandler() {
		return null;
	}
}
