/*
 * Renames one online item to renameTo by validating its path, sending the rename request, and
 * firing finished with the new name, or firing failed with the OnlineException's code. An
 * interrupt after a successful request suppresses the finished event.
 */
package com.tf.thinkdroid.manager.action.tf;

import com.tf.common.net.login.smb.SmbLogin;
import com.tf.thinkdroid.manager.action.RenameController;
import com.tf.thinkdroid.manager.online.OnlineException;
import com.tf.thinkdroid.manager.online.tf.TFOnlineRequestUtil;

/**
 * Rename controller of Online Service
 *
 */
public class TFOnlineRenameController extends RenameController {
	private SmbLogin login;
	
	public TFOnlineRenameController(SmbLogin login) {
		setName("TFOnine Rename");
		
		this.login = login;
	}

	@Override
	public void run() {
		fireRenameStarted(item);
		
		String url = item.file.getPath();
		
		try {
			TFOnlineRequestUtil.checkValidFile(url, login.loginInfo);
			TFOnlineRequestUtil.requestRename(url, renameTo, login.loginInfo);
		} catch (OnlineException e) {
			e.printStackTrace();
			fireRenameFailed(item, e.errorCode);
			return;
		}
		if(isInterrupted()) return;
		fireRenameFinished(item, renameTo);
	}
}
