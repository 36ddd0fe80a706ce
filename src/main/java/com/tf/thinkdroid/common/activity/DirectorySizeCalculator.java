/*
 * Computes a directory's total size on a background thread and hands the formatted result to
 * FilePropertiesActivity. run() walks the tree recursively and stores the readable size into the
 * given FileProperty. Unless the thread was interrupted, it then refreshes the activity's list on
 * the UI thread, but only while the activity is not finishing.
 */
package com.tf.thinkdroid.common.activity;

import android.text.format.Formatter;

import java.io.File;

class DirectorySizeCalculator extends Thread {
	private File dir;
	private FileProperty property;
	private final FilePropertiesActivity filePropertiesActivity;
	
	public DirectorySizeCalculator(FilePropertiesActivity activity, File dir, FileProperty property) {
		filePropertiesActivity = activity;
		this.dir = dir;
		this.property = property;
	}
	
	private long cacluateFileSize(File directory) {
		long totalSize = 0L;
		File[] files = directory.listFiles();
		// listFiles() returns null for unreadable entries, which then count as zero bytes; nested
		// directories add their own recursive totals.
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					totalSize += cacluateFileSize(file);
				} else {
					totalSize += file.length();
				}
			}
		}
		
		return totalSize;
	}
	
	@Override
	public void run() {
		if (dir.isDirectory()) {
			long totalSize = cacluateFileSize(dir);
			property.value = Formatter.formatFileSize(filePropertiesActivity, totalSize);
			
			if (!isInterrupted()) {
				filePropertiesActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!filePropertiesActivity.isFinishing() && filePropertiesActivity.listView != null) {
							filePropertiesActivity.notifyListDataSetChanged(filePropertiesActivity.listView);
						}
					}
				});
			}
		}
	}
}
