/*
 * Fetches the children of the parent folder from the online service and fires them as a finished
 * list. When the login reports it is not logged in, nothing is fired after the started event.
 */
package com.tf.thinkdroid.manager.action.tf;

import com.tf.common.net.login.smb.SmbLogin;
import com.tf.thinkdroid.manager.action.ListFilesController;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.online.OnlineException;
import com.tf.thinkdroid.manager.online.tf.TFOnlineFile;
import com.tf.thinkdroid.manager.online.tf.TFOnlineRequestUtil;

import java.util.ArrayList;

public class TFOnlineListFilesController extends ListFilesController {
	private SmbLogin login;
	
	public TFOnlineListFilesController(SmbLogin login) {
		setName("TFOnline ListFiles");
		
		this.login = login;
	}

	@Override
	public void run() {
		fireListFilesStarted();

		if (login.isLoggedIn()) {
			ArrayList<IFile> files = null;
			try {
				files = TFOnlineRequestUtil.requestFileList((TFOnlineFile)parent, login.loginInfo);
			} catch (OnlineException e) {
				e.printStackTrace();
				fireListFilesFailed(e.errorCode);
				return;
			} catch(OutOfMemoryError e) {
			    e.printStackTrace();
			    fireListFilesFailed(0);
			    return;
			}
			// Thread.interrupted clears the interrupt flag as it tests it, and an interrupted run
			// fires nothing further.
			if(Thread.interrupted()) return;
			fireListFilesFinished(files);
		}
	}
}
