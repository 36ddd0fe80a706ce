/*
 * Creates a folder named folderName under parent on the online service in three steps. A create
 * request is sent first. The new folder's id is then read from the first child of the reply's file
 * list. Finally an info request by that id yields a TFOnlineFile parented to parent. Request
 * failures fire failed with the OnlineException code, while a null file-list root or a null built
 * file fires failed with 0. An interrupt between steps ends the run without further events.
 */
package com.tf.thinkdroid.manager.action.tf;

import com.tf.common.net.login.smb.SmbLogin;
import com.tf.thinkdroid.manager.action.NewFolderController;
import com.tf.thinkdroid.manager.online.OnlineException;
import com.tf.thinkdroid.manager.online.tf.TFOnlineFile;
import com.tf.thinkdroid.manager.online.tf.TFOnlineRequestUtil;
import com.tf.thinkdroid.manager.online.tf.TFOnlineXmlUtil;

import org.w3c.dom.Node;

/**
 * New Folder Create Controller of Online Service
 *
 */
public class TFOnlineNewFolderController extends NewFolderController {
	private SmbLogin login;
	
	public TFOnlineNewFolderController(SmbLogin login) {
		setName("TFOnline Create New Folder");

		this.login = login;
	}

	@Override
	public void run() {
        fireNewFolderStarted(parent, folderName);

        String url = parent.getPath();

        // Request
		String result = null;
		try {
		    result = TFOnlineRequestUtil.requestCreateFolder(url, folderName, login.loginInfo);
		} catch (OnlineException e2) {
		    fireNewFolderFailed(parent, folderName, e2.errorCode);
		    return;
		}

		if(isInterrupted()) return;
		
		Node fileListRoot = TFOnlineXmlUtil.getFileListRoot(result);
        if (fileListRoot == null) {
              fireNewFolderFailed(parent, folderName, 0);
              return;
        }

        String id = TFOnlineXmlUtil.getFileId(fileListRoot.getChildNodes().item(0));
		if(isInterrupted()) return;
		
		try {
		    result = TFOnlineRequestUtil.requestFileInfo(id, login.loginInfo);
		} catch (OnlineException e1) {
		    fireNewFolderFailed(parent, folderName, e1.errorCode);
            return;
        }
		
		fileListRoot = TFOnlineXmlUtil.getFileListRoot(result);
		if (fileListRoot == null) {
			fireNewFolderFailed(parent, folderName, 0);
			return;
		}

		TFOnlineFile tempFile = TFOnlineXmlUtil.generateTFOnlineFile(fileListRoot);
		// A null file fires the failure here, and the later null check keeps finished from also
		// firing, so at most one outcome event is sent.
		if (tempFile == null) {
			fireNewFolderFailed(parent, folderName, 0);
		} else {
			tempFile.setParent((TFOnlineFile) parent);
		}
		
		if(isInterrupted()) return;
		
		if (tempFile != null) {
			fireNewFolderFinished(parent, folderName, tempFile);
		} 
	}
}
