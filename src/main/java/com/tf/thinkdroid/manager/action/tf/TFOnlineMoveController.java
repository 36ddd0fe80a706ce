/*
 * Moves an online item into destDir by id, then reads the item's info back to build the result.
 * run validates the source path and sends a move with the source id and the destination folder's
 * id. It then fetches info by the same source id and fires finished with a TFOnlineFile parented
 * to destDir. Request errors fire failed with the OnlineException code, and a null file-list root
 * fires failed with 0. An interrupt between steps stops the run without any event.
 */
package com.tf.thinkdroid.manager.action.tf;

import com.tf.common.net.login.smb.SmbLogin;
import com.tf.common.net.login.smb.SmbSessionInfo;
import com.tf.thinkdroid.manager.action.MoveController;
import com.tf.thinkdroid.manager.online.OnlineException;
import com.tf.thinkdroid.manager.online.tf.TFOnlineFile;
import com.tf.thinkdroid.manager.online.tf.TFOnlineRequestUtil;
import com.tf.thinkdroid.manager.online.tf.TFOnlineXmlUtil;

import org.w3c.dom.Node;

/**
 * Controller인 Move Thread.
 * @see MoveController
 *
 */
public class TFOnlineMoveController extends MoveController {

	private SmbLogin login;
	
	public TFOnlineMoveController(SmbLogin login) {
		setName("TFOnline Move");
		
		this.login = login;
	}
	
	/**
     * 지정된 위치(destDir)로 item을 이동시킨다.
     * TFOnline.
     */
	@Override
	public void run() {
		fireMoveStarted(item);
		
		TFOnlineFile src = (TFOnlineFile)item.file;
		
		String targetID = ((TFOnlineFile)destDir).getId();
		

		SmbSessionInfo manageInfo = login.loginInfo;
		try {
			TFOnlineRequestUtil.checkValidFile(item.file.getPath(), manageInfo);
			TFOnlineRequestUtil.requestMove(src.getId(), targetID, manageInfo);
		} catch (OnlineException e) {
			e.printStackTrace();
			fireMoveFaild(item, e.errorCode);
			return;
		}
		
		if(isInterrupted()) return;
		
		String infoResult = null;
		try {
			infoResult = TFOnlineRequestUtil.requestFileInfo(src.getId(), manageInfo);
		} catch (OnlineException e) {
			e.printStackTrace();
			fireMoveFaild(item, e.errorCode);
			return;
		}
		if(isInterrupted()) return;
		
		Node fileListRoot = TFOnlineXmlUtil.getFileListRoot(infoResult);
		if (fileListRoot == null) {
		    fireMoveFaild(item, 0);
		    return;
		}
		TFOnlineFile resultFile = TFOnlineXmlUtil.generateTFOnlineFile(fileListRoot);
		resultFile.setParent((TFOnlineFile)destDir);
		
		fireMoveFinished(item, resultFile, destDir);
	}
}
