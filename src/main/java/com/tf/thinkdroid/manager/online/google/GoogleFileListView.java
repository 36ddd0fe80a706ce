/*
 * Specializes the online file list for Google Docs: it installs a Google divider, draws row text
 * in dark grey, lists through GoogleFileSystemView and starts at a GoogleRootFile. changeDirectory
 * stores its refresh flag on the file-system view before delegating, so the next listing either
 * reuses the shared cached root listing or fetches it again. Row descriptions show the
 * last-modified date and time.
 */
package com.tf.thinkdroid.manager.online.google;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.tf.thinkdroid.manager.FileListAdapter;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.ListArrayAdapter;
import com.tf.thinkdroid.manager.ManagerUtils;
import com.tf.thinkdroid.manager.MessageHandler;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.IFileSystemView;
import com.tf.thinkdroid.manager.online.OnlineFileListView;
import com.tf.thinkdroid.sg.R;

import java.util.Date;

public class GoogleFileListView extends OnlineFileListView {

    public GoogleFileListView(Context c, MessageHandler msgHandler) {
        super(c, msgHandler);
        setDivider(getResources().getDrawable(R.drawable.divider_google));
    }

    @Override
    public void changeDirectory(IFile file, boolean refresh) {
        ((GoogleFileSystemView) fsv).setRefresh(refresh);
        // GoogleFileSystemView resets the flag to false when a listing finishes.
        super.changeDirectory(file);
    }

    @Override
    protected ListArrayAdapter<FileListItem> createFileListAdapter() {
        return new FileListAdapter(getContext()) {

            public View getView(int position, View convertView, ViewGroup parent) {
                View ret = super.getView(position, convertView, parent);

                // Each row must carry a ViewHolder tag; colours are set again on every call, so
                // recycled rows keep them.
                ViewHolder cacheView = (ViewHolder) ret.getTag();
                cacheView.fileName.setTextColor(Color.DKGRAY);
                cacheView.fileDes.setTextColor(Color.DKGRAY);
                cacheView.progressText1.setTextColor(Color.DKGRAY);

                return ret;
            }
        };
    }

    @Override
    protected IFileSystemView createFileSystemView() {
        return new GoogleFileSystemView(this);
    }

    @Override
    protected IFile createRootDir() {
        return new GoogleRootFile();
    }

    @Override
    public String getFileDescription(IFile file) {
        // Unlike showProperties, no check for zero is made, so every file gets a formatted date.
        long modifiedDate = file.getLastModified();
        return ManagerUtils.formatDateAndTime(getContext(), new Date(modifiedDate));
    }

    @Override
    protected String getOnlineTag() {
        return "google";
    }
}
