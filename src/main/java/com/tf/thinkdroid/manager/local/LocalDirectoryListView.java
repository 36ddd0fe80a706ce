/*
 * Makes a local file list whose adapter enables only directory rows, so files are shown but cannot
 * be selected.
 */
package com.tf.thinkdroid.manager.local;

import android.content.Context;

import com.tf.thinkdroid.manager.FileListAdapter;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.ListArrayAdapter;
import com.tf.thinkdroid.manager.MessageHandler;

public class LocalDirectoryListView extends LocalFileListView {
	
	public LocalDirectoryListView(Context context, MessageHandler msgHandler) {
		super(context, msgHandler);
	}

	@Override
	protected ListArrayAdapter<FileListItem> createFileListAdapter() {
		return new DiectoryFileListAdapter(getContext());
	}

	class DiectoryFileListAdapter extends FileListAdapter {

		public DiectoryFileListAdapter(Context context) {
			super(context);
		}
		
		/**
		 * The list treats a row whose item is not a directory as disabled, so it cannot be clicked
		 * or selected.
		 */
		@Override
		public boolean isEnabled(int position) {
			return getItem(position).file.isDirectory();
		}
	}
}
