/*
 * Adds download state to a list row; nothing else differs from FileListItem.
 */
package com.tf.thinkdroid.manager.online;

import com.tf.thinkdroid.manager.FileListItem;

/**
 * A row of an online list; the download flags mirror the upload flags of LocalFileListItem.
 */
public class OnlineFileListItem extends FileListItem {
	public boolean isDownloading = false;
	public boolean cancelDownload = false;
}
