/*
 * Lists online files with only folder rows enabled: files are still shown but can't be selected,
 * because the adapter reports every non-directory row as disabled.
 */
package com.tf.thinkdroid.manager.online.tf;

import android.content.Context;

import com.tf.thinkdroid.manager.FileListAdapter;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.ListArrayAdapter;
import com.tf.thinkdroid.manager.MessageHandler;

public class TFOnlineDirectoryListView extends TFOnlineFileListView {
    public TFOnlineDirectoryListView(Context context, MessageHandler msgHandler) {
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

        @Override
        public boolean isEnabled(int position) {
            // Expects a non-null item with a non-null file at every position, or this throws.
            FileListItem item = getItem(position);
            return item.file.isDirectory();
        }
    }
}
