/*
 * Online file list for the "webtop" service. It lists through a TFOnlineFileSystemView bound to
 * this view, roots the tree at the login domain URL plus "/files/m", and shows the directory path
 * as a toast after each listing finishes.
 */
package com.tf.thinkdroid.manager.online.tf;

import android.content.Context;

import com.tf.common.net.login.smb.SmbLogin;
import com.tf.thinkdroid.manager.MessageHandler;
import com.tf.thinkdroid.manager.OnlineService;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.IFileSystemView;
import com.tf.thinkdroid.manager.online.OnlineFileListView;

import java.util.ArrayList;

public class TFOnlineFileListView extends OnlineFileListView {

    public TFOnlineFileListView(Context context, MessageHandler msgHandler) {
        super(context, msgHandler);
    }

    @Override
    protected IFileSystemView createFileSystemView() {
        return new TFOnlineFileSystemView(this);
    }

    @Override
    public void changeDirectory(IFile dir, boolean refresh) {
        ((TFOnlineFileSystemView) fsv).setRefresh(refresh);
        // The refresh flag is stored on the file system view first, so it is already in place when
        // super.changeDirectory runs.
        super.changeDirectory(dir);
    }

    @Override
    public void listFilesFinished(ArrayList<IFile> fileList) {
        super.listFilesFinished(fileList);
        msgHandler.showToast(getDirectoryPath(currentDir));
    }

    @Override
    protected IFile createRootDir() {
        // This needs a logged-in SmbLogin for "webtop". A domain URL of X gives the root path
        // X/files/m.
        String rootPath = ((SmbLogin) OnlineService.getService(getOnlineTag()).getLogin()).getLoginInfo().getLoginDomain().getURL() + "/files/m";
        return new TFOnlineRootFile(rootPath);
    }
    
    @Override
	protected String getOnlineTag() {
		return "webtop";
	}
}
