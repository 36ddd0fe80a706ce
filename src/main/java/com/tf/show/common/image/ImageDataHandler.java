/*
 * Appends raw image bytes to a series of temp files under filePath, named fileName plus a number.
 * For each id it records the file, offset, length and image type, so get can read the bytes back.
 * A file rolls over to the next number once it would pass 12MB. The bytes live on disk and only
 * this index is in memory; clear deletes both.
 */
package com.tf.show.common.image;

import com.tf.base.TFLog;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Handle (c/r/d) RoBinary data to File System(Dest on BlipStore Content or Slide Image) Must be used with ImageDataManager. 
 */
public class ImageDataHandler {
	private String   filePath;
	private String   fileName;

	private Hashtable<Object, ImageStreamInfo> streamTable;

	private int currentFileCount;

	public ImageDataHandler(String path, String name) {
		// Adds a trailing separator when missing, so file names can be appended directly.
		this.filePath = path.endsWith(File.separator) ? path : path + File.separator;
		this.fileName = name;
		this.currentFileCount = 1;

		this.streamTable = new Hashtable<Object, ImageStreamInfo>();
	}

	public synchronized void add(int id, RoBinary data, int imageType) {
		try {
			XFile targetFile = getTargetFileObject(data.getSize());

			// Prevent duplicate information input.
			Integer key = new Integer(id);
			if (streamTable.contains(key)) {
				streamTable.remove(key);
			}

			// The offset is the file's length before this append: a file of 5,000 bytes plus 1,200
			// new bytes gives offset 5000 and length 1200.
			ImageStreamInfo info = new ImageStreamInfo(currentFileCount, imageType, targetFile.length(), data.getSize());
			streamTable.put(key, info);

			// Opens in append mode so earlier images in the same file keep their offsets.
			FileOutputStream out = new FileOutputStream(targetFile.getPath(), true);
			InputStream in = data.createInputStream();
			XFUtil.copy(in, out);
			in.close();
			out.close();

		} catch (FileNotFoundException e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		} catch (IOException e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		}
	}

	public synchronized byte[] get(int id) {
		Integer key = new Integer(id);
		if (!streamTable.containsKey(key)) {
			return null;
		}
		ImageStreamInfo info = streamTable.get(key);
		byte[] buf = null;

		try {
			String name = fileName + info.fileNo;
			FileInputStream in = new FileInputStream(filePath + name);

			// Reads the recorded span back from the recorded file; if the file is missing, the
			// error is logged and null is returned.
			buf = new byte[(int) info.length];
			in.skip(info.offset);
			in.read(buf, 0, (int) info.length);
			in.close();

		} catch (FileNotFoundException e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		} catch (IOException e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		}
		return buf;
	}

	public int getImageType(int id) {
		Integer key = new Integer(id);
		int imageType = -1;
		if (streamTable.containsKey(key)) {
			imageType = streamTable.get(new Integer(id)).imageType; 
		}
		return imageType;
	}

	public int size() {
		return streamTable.size();
	}

	public void clear() {
		// Runs from 0 through the current count so every numbered file that may exist is removed.
		for (int i = 0; i <= currentFileCount; i++) {
			String name = fileName + i;
			File file = new File(filePath + name);
			if (file.exists()) {
				boolean isDeleted = file.delete(); 
				TFLog.info(TFLog.Category.SHOW, "Delete Temp File : " + name + " / " + isDeleted);  
			}
		}

		currentFileCount = 1;
		streamTable.clear();
	}

	private synchronized XFile getTargetFileObject(int dataSize) {
		String name = fileName + currentFileCount;
		XFile file = new XFile(filePath + name);

		// If adding the data would make the current file exceed 12MB, increase current file count.
		if (file.exists() && file.length() + dataSize > 12 * 1024 * 1024) {
			currentFileCount++;
			name = fileName + currentFileCount;
			file = new XFile(filePath + name);
		}
		return file;
	}

	public Iterator<Object> getKeySet() {
		return streamTable.keySet().iterator();
	}

	private class ImageStreamInfo {
		public int fileNo;
		public long offset;
		public long length;
		public int imageType;

		public ImageStreamInfo(int file, int type, long offset, long length) {
			this.fileNo = file;
			this.offset = offset;
			this.length = length;
			this.imageType = type;
		}
	}
}
