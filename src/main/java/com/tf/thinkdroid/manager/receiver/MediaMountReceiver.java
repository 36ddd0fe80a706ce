/*
 * On every broadcast it receives, sends the given list view back to its root folder; the filter it
 * is registered with decides which broadcasts arrive.
 */
package com.tf.thinkdroid.manager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tf.thinkdroid.manager.FileListView;

/**
 * Lists the root folder again when the storage card is mounted or unmounted.
 */
public class MediaMountReceiver extends BroadcastReceiver {

	private final FileListView listView;

	public MediaMountReceiver(FileListView listView) {
		this.listView = listView;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		listView.changeDirectory(listView.ROOT_DIR);
	}
}
