/*
 * Deletes one online item by checking that its path is still valid, sending the delete request,
 * and firing finished, or firing failed with the OnlineException's error code. If the thread is
 * interrupted after the request succeeds, no finished event is fired.
 */
package com.tf.thinkdroid.manager.action.tf;

import com.tf.common.net.login.smb.SmbLogin;
import com.tf.thinkdroid.manager.action.DeleteController;
import com.tf.thinkdroid.manager.online.OnlineException;
import com.tf.thinkdroid.manager.online.tf.TFOnlineRequestUtil;

/**
 * Delete Controller of Online Service
 *
 */
public class TFOnlineDeleteController extends DeleteController {
	private SmbLogin login;
	
	public TFOnlineDeleteController(SmbLogin login) {
		setName("TFOnline Delete");
		
		this.login = login;
	}

	@Override
	public void run() {
		fireDeleteStarted(item);
		
		String url = item.file.getPath();

		try {
			TFOnlineRequestUtil.checkValidFile(url, login.loginInfo);
			TFOnlineRequestUtil.requestDelete(url, login.loginInfo);
		} catch (OnlineException e) {
			e.printStackTrace();
			fireDeleteFailed(item, e.errorCode);
			return;
		}

		if(isInterrupted()) return;
		fireDeleteFinished(item);
	}
}
