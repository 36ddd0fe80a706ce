/*
 * Puts a freshly saved thumbnail into the matching row of a FileListView: onReceive finds the row
 * by the URI path, loadThumbnail decodes the PNG from the file's cache directory, and the row
 * update is posted to the list view's thread.
 */
package com.tf.thinkdroid.manager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.FileListView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Receives com.tf.intent.action.SAVE_THUMBNAIL, sent by a viewer that saved the thumbnail of the
 * document in the data URI, and shows that thumbnail in the document's list row.
 */
public class ThumbnailReceiver extends BroadcastReceiver {

	private final FileListView listView;

	public ThumbnailReceiver(FileListView listView) {
		this.listView = listView;
	}

	/**
	 * The thumbnail that ThumbnailUtils saved for the file, or null.
	 */
	public static Bitmap loadThumbnail(Context context, Uri uri) {
		try {
			// The image is read from thumbnail.png in the cache directory FileUtils gives for this
			// URI. A missing file raises FileNotFoundException, which is an IOException, so the
			// method returns null.
			InputStream in = new FileInputStream(FileUtils.getCacheBaseDirFor(context.getContentResolver(), uri) + "thumbnail.png");
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Uri uri = intent.getData();
		if (uri == null) {
			return;
		}
		final FileListItem item = listView.findItem(uri.getPath());
		final Bitmap thumbnail = loadThumbnail(context, uri);
		if (item == null || thumbnail == null) {
			return;
		}
		// Decoding happens here, but the row change and notifyDataSetChanged run later on the
		// view's own thread.
		listView.post(new Runnable() {
			public void run() {
				item.thumbnail = thumbnail;
				listView.notifyDataSetChanged();
			}
		});
	}
}
