/*
 * Adds upload state to a list row, including the cancelUpload flag the upload controller polls,
 * and optional DRM details.
 */
package com.tf.thinkdroid.manager.local;

import com.tf.thinkdroid.manager.FileListItem;

/**
 * A row of the local list: upload state and, for a DRM file, its content information.
 */
public class LocalFileListItem extends FileListItem {
	public boolean isUploading = false;
	public boolean cancelUpload = false;
	/** null for a file without DRM */
	public DrmContent drmContent;

	public static class DrmContent {
		public String orgExtension;
		public String orgMimeType;
		public boolean isValid;
		public boolean forwardAvailable;
	}
}
