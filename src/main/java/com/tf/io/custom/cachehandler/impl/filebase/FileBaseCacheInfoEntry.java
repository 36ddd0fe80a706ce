/*
 * Plain in-memory entry. The paths, length and modification time are final, while the access time
 * and count have setters and no synchronization, so threads that share an entry must coordinate.
 */
package com.tf.io.custom.cachehandler.impl.filebase;

import com.tf.io.custom.cachehandler.CustomFileCacheInfoEntry;

public class FileBaseCacheInfoEntry implements CustomFileCacheInfoEntry {

	private final String filePath;
	private final String cacheFilePath;
	/**
	 * LastModifiedTimeValidator compares this with the live file; it is never updated after
	 * construction.
	 */
	private final long lastModified;
	/**
	 * Reference value for FileLengthValidator, also fixed at construction.
	 */
	private final long length;
	private long lastAccessTime;
	/**
	 * Usage count. The setter overwrites it, so incrementing takes a get followed by a set.
	 */
	private long count;

	public FileBaseCacheInfoEntry(String filePath, String cacheFilePath, long lastModified, long length,
			long lastAccessTime, long count) {
		this.filePath = filePath;
		this.cacheFilePath = cacheFilePath;
		this.lastModified = lastModified;
		this.length = length;
		this.lastAccessTime = lastAccessTime;
		this.count = count;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getCacheFilePath() {
		return cacheFilePath;
	}

	public long lastModified() {
		return lastModified;
	}

	public long length() {
		return length;
	}

	public long lastAccessTime() {
		return lastAccessTime;
	}

	public void setLastAccessTime(long time) {
		lastAccessTime = time;
	}

	public long getCount() {
		return count;
	}

	public void setCount(long count) {
		this.count = count;
	}

	@Override
	public String toString() {
		return "FileBaseCacheInfoEntry[" + filePath + " -> " + cacheFilePath + ", lastModified=" + lastModified
				+ ", length=" + length + ", lastAccess=" + lastAccessTime + ", count=" + count + "]";
	}
}
