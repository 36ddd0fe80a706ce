/*
 * Keeps the facts fixed when the file was cached, which validators compare with the live file,
 * apart from the access time and count that change with use.
 */
package com.tf.io.custom.cachehandler;

/**
 * What the cache knows of one cached file: the original's path, size and time, where the copy is
 * and how often it was used.
 */
public interface CustomFileCacheInfoEntry {

	String getFilePath();

	String getCacheFilePath();

	/** the original's last modified time when it was cached */
	long lastModified();

	/** the original's length when it was cached */
	long length();

	long lastAccessTime();

	void setLastAccessTime(long time);

	long getCount();

	void setCount(long count);
}
