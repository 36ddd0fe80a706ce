/*
 * Lists an online folder's children for a logged-in session. It fires started, requests the list
 * through TFOnlineRequestUtil, then fires finished with the children or failed with the
 * exception's error code.
 */
package com.tf.thinkdroid.manager.action.online.tf;

import com.tf.common.net.login.smb.SmbLogin;
import com.tf.thinkdroid.manager.action.ListFilesAction;
import com.tf.thinkdroid.manager.action.event.ListFilesEvent;
import com.tf.thinkdroid.manager.online.OnlineException;
import com.tf.thinkdroid.manager.action.online.tf.util.TFOnlineRequestUtil;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.online.tf.TFOnlineFile;

import java.util.ArrayList;

public class TFOnlineListFilesAction extends ListFilesAction {
	private SmbLogin login;
	
	public TFOnlineListFilesAction(SmbLogin login) {
		super();
		this.login = login;
	}
	
	public void doAction() {
		ListFilesEvent e = new ListFilesEvent(parent, filter);
		fireListFilesStarted(e);
		// When not logged in, only the started event is fired.
		if (login.isLoggedIn()) {
			try {
				ArrayList<IFile> matchedFiles = TFOnlineRequestUtil.requestFileList(((TFOnlineFile) parent), login.loginInfo);
				// Thread.interrupted also clears the interrupt flag; an interrupted thread gets no
				// finished event.
				if (!Thread.interrupted()) {
					//리스트에 담은 파일들을 반환시킵니다.
					e = new ListFilesEvent(parent, filter);
					e.setListFiles(matchedFiles);
					fireListFilesFinished(e);
				}
			} catch (OnlineException e2) {
				e2.printStackTrace();
				fireListFilesFailed(new ListFilesEvent(parent, filter), e2.errorCode);
			}
		}
	}
}
