/*
 * Keeps bookkeeping for cached files in one binary info file, where each record holds an original
 * path, the path of its cached copy, last-modified time, length, last access time and a use count.
 * getEntries loads the whole file into a map keyed by original path. update bumps one entry's
 * count and access time. saveEntries lets the cache handler adjust the map, then rewrites the file
 * through a temporary file and a rename swap. The load and the save both lock on the class.
 */
package com.tf.io.custom.cachehandler.impl.filebase;

import com.tf.base.Fragile;
import com.tf.base.TFLog;
import com.tf.io.HttpUtils;
import com.tf.io.XFUtil;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.cachehandler.CustomFileCacheInfoEntry;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FileBaseCacheInfoManager implements Fragile {
	
	/**
	 * Each record must be laid out exactly as saveEntries writes it, with one separator byte after
	 * every field that is read and thrown away. A missing file gives an empty map with nothing
	 * logged. A read error gives the records that were complete before it. When a path occurs
	 * twice, the later record wins.
	 */
	private static synchronized Map<String, CustomFileCacheInfoEntry> getEntries (File infoFile) {
		Map<String, CustomFileCacheInfoEntry> map = new HashMap<String, CustomFileCacheInfoEntry>();
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(new BufferedInputStream(new FileInputStream(infoFile), 40 * 1024));
			String path = null, cachePath = null;
			long lastModified, length, lastAccessTime, count;
			while (dis.available() > 0) {
				path = dis.readUTF();
				dis.readByte();
				cachePath = dis.readUTF();
				dis.readByte();
				lastModified = dis.readLong();
				dis.readByte();
				length = dis.readLong();
				dis.readByte();
				lastAccessTime = dis.readLong();
				dis.readByte();
				count = dis.readLong();
				dis.readByte();
				map.put(path, new FileBaseCacheInfoEntry(path, cachePath, lastModified, length, lastAccessTime, count));
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
		} finally {
			if (dis != null) {
				try {
					dis.close();
				} catch (IOException e2) {
					TFLog.trace(TFLog.Category.COMMON, e2.getMessage(), e2);
				}
			}
		}
		return map;
	}

	/**
	 * Does no check: it returns true for any argument, null included.
	 */
	public static boolean checkInfoFile(File infoFile) {
		return true;
	}
	
	/**
	 * Reads the whole info file on every call and returns null when no record matches the object's
	 * absolute path.
	 */
	public static CustomFileCacheInfoEntry getEntry(File infoFile, CustomFileObject customFile) {
		Map<String, CustomFileCacheInfoEntry> map = getEntries(infoFile);
		return map.get(customFile.getAbsolutePath());
	}

	public static String getCacheFilePathFromRealFile(File storageDir, CustomFileObject cacheFile) {
		// Base64 output can contain '/', which would be read as a directory separator, so it is
		// turned into '_'. For example, ab/cd= becomes ab_cd=, a single file directly inside
		// storageDir.
		File tempFile = new File(storageDir, HttpUtils.encodeBase64WithoutCRLF(cacheFile.getAbsolutePath()).replaceAll("/", "_"));
		return tempFile.getAbsolutePath();
	}

	public static boolean update(File infoFile, FileBaseCacheHandler fileBaseCacheHandler, CustomFileObject cacheFile, boolean usedCache, CustomFileCacheInfoEntry cacheInfoEntry) {
		// Only a cache hit is recorded. Otherwise nothing is written and false is returned.
		if (usedCache && cacheInfoEntry != null) {
			Map<String, CustomFileCacheInfoEntry> map = getEntries(infoFile);
			cacheInfoEntry.setCount(cacheInfoEntry.getCount() + 1);
			cacheInfoEntry.setLastAccessTime(System.currentTimeMillis());
			TFLog.debug(TFLog.Category.COMMON, cacheInfoEntry.toString());
			map.put(cacheFile.getAbsolutePath(), cacheInfoEntry);
			return saveEntries(infoFile, fileBaseCacheHandler, map);
		} else {
			return false;
		}
	}

	private static synchronized boolean saveEntries(File infoFile, FileBaseCacheHandler fileBaseCacheHandler, Map<String, CustomFileCacheInfoEntry> map) {
		DataOutputStream dos = null;
		try {
			// The file is written from the map the handler returns, so any entry it leaves out is
			// dropped from the info file.
			Map<String, CustomFileCacheInfoEntry> adjust = fileBaseCacheHandler.adjustCache(map);
			
			// Writing to a temporary file first means the live info file is replaced only after
			// the full write has finished.
			File tempFile = File.createTempFile("SeltaTecFileBaseCacheHandler", "InfoFile");
			
			dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tempFile), 40 * 1024));
			for (String key : adjust.keySet()) {
				CustomFileCacheInfoEntry entry = adjust.get(key);
				dos.writeUTF(entry.getFilePath());
				dos.write(0);
				dos.writeUTF(entry.getCacheFilePath());
				dos.write(0);
				dos.writeLong(entry.lastModified());
				dos.write(0);
				dos.writeLong(entry.length());
				dos.write(0);
				dos.writeLong(entry.lastAccessTime());
				dos.write(0);
				dos.writeLong(entry.getCount());
				dos.write(0);
			}
			// Closing here flushes the 40 KB buffer before the rename. The close in finally only
			// matters when writing failed part way.
			dos.close();
			
			// Move the old info file aside, put the new one in place, and restore the old one if that fails
			File parentDir = infoFile.getParentFile();
			File dynamicFile = new File(parentDir, "RenamedInfoFile");
			if (dynamicFile.exists()) {
				if (!dynamicFile.delete()) {
					// A leftover backup that cannot be deleted is avoided by adding the current
					// time to the name.
					dynamicFile = new File(parentDir, "RenamedInfoFile" + System.currentTimeMillis());
				}
			}
			if (XFUtil.smartRenameTo(infoFile, dynamicFile)) {
				if (XFUtil.smartRenameTo(tempFile, infoFile)) {
					dynamicFile.delete();
				} else {
					XFUtil.smartRenameTo(dynamicFile, infoFile);
				}
			} else {
				// If the current info file cannot be moved aside, it stays unchanged and the new
				// content stays in the temporary file.
				return false;
			}
		} catch (FileNotFoundException e) {
			TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
			return false;
		} catch (IOException e) {
			TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
			return false;
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e2) {
					TFLog.trace(TFLog.Category.COMMON, e2.getMessage(), e2);
				}
			}
		}
		return true;
	}
}
