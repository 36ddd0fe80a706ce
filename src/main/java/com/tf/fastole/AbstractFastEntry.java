/*
 * Base for entries of the on-disk OLE cache: it wraps one cached file or directory plus its parent
 * storage entry, and turns the URL-encoded file name back into the OLE entry name.
 */
package com.tf.fastole;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

abstract class AbstractFastEntry {

	protected File entryFile = null;

	protected FastStorageEntry parent = null;

	AbstractFastEntry(File entryFile, FastStorageEntry parent) {
		this.entryFile = entryFile;
		this.parent = parent;		
	}

	/**
	 * The cache file's name, as {@link FastOleFileSystem#encode(String)} made it.
	 */
	public String getNameEncoded() {
		return entryFile.getName();
	}

	public String getName() {
		return decode(getNameEncoded());
	}

	/**
	 * Reverses FastOleFileSystem.encode, e.g. "Root+Entry" becomes "Root Entry" and "%2E%2E"
	 * becomes ".."; a malformed % sequence makes URLDecoder throw IllegalArgumentException.
	 */
	static String decode(String encoded) {
		try {
			return URLDecoder.decode(encoded, "utf8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

}
