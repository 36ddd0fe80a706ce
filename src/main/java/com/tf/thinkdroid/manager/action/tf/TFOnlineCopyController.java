/*
 * Copies a file between folders of an online service by streaming the source download straight
 * into an upload request to the target folder, all on this thread. run validates the source first.
 * copy then pipes requestData into requestUpload and returns the response body as text. The id in
 * the first child of that reply's file list is used to fetch the new file's info, which becomes a
 * TFOnlineFile under destDir. OnlineException error codes pass unchanged to the failed event, and
 * an interrupt between steps ends the run with no further event.
 */
package com.tf.thinkdroid.manager.action.tf;

import com.tf.common.net.login.smb.SmbLogin;
import com.tf.common.net.login.smb.SmbSessionInfo;
import com.tf.thinkdroid.manager.action.CopyController;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.online.OnlineException;
import com.tf.thinkdroid.manager.online.tf.TFOnlineFile;
import com.tf.thinkdroid.manager.online.tf.TFOnlineRequestUtil;
import com.tf.thinkdroid.manager.online.tf.TFOnlineXmlUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.entity.InputStreamEntity;
import org.w3c.dom.Node;

/**
 * Controller인 Copy Thread.
 *
 */
public class TFOnlineCopyController extends CopyController {

	private SmbLogin login;
	
	public TFOnlineCopyController(SmbLogin login) {
		setName("TFOnline Copy");
		
		this.login = login;
	}
	
	/**
	 * Copy online
	 * 
	 *@return 서버에 업로드된 다음 생성 된 파일들을 XML로 파싱한 결과를 String으로 반환.
	 */
	private String copy(String srcUrl, String targetUrl, String fileName, SmbSessionInfo manageInfo, long length) throws OnlineException {
		InputStream content = TFOnlineRequestUtil.requestData(srcUrl, manageInfo);
		// The declared length is item.file.getSize(), the size the source file reports, not a
		// count of the bytes actually read.
		InputStreamEntity inputEntity = new InputStreamEntity(content, length);
		HttpResponse response = TFOnlineRequestUtil.requestUpload(targetUrl, fileName, manageInfo, inputEntity);
		try {
			// content is reassigned to the response stream here, so the finally block closes that
			// stream.
			content = response.getEntity().getContent();
			return TFOnlineRequestUtil.readInputStream(content);
		}
		catch (SocketException e) {
		    e.printStackTrace();
		    // Socket and unknown-host exceptions map to error code 1 and other IO failures to 0,
		    // both here and while closing the stream.
		    throw new OnlineException(1);
		}
		catch (UnknownHostException e) {
			e.printStackTrace();
			throw new OnlineException(1);
			
		} catch (IOException e) {
			e.printStackTrace();
			throw new OnlineException(0);
		} finally {
			if (content != null) { 
				try {
					content.close();
				} catch (SocketException e) {
					e.printStackTrace();
					throw new OnlineException(1);
				} catch (UnknownHostException e) {
					e.printStackTrace(); 
					throw new OnlineException(1);					
				} catch (IOException e) {
					e.printStackTrace();
					throw new OnlineException(0);					
				}
			}
		}
	}

	/**
     * Source(online)파일을 dest(online)로 복사한다.
     */
	@Override
	public void run() {
		fireCopyStarted(item);

		IFile file = item.file;
		// Source File
		try {
			TFOnlineRequestUtil.checkValidFile(file.getPath(), login.loginInfo);
		} catch (OnlineException e2) {
			fireCopyFailed(item, e2.errorCode);
			return;
		}
		
		String url = item.file.getPath();
		String targetUrl = destDir.getPath();
		long length = item.file.getSize();

		// Request for Copy.
        String result;
		try {
            result = copy(url, targetUrl, item.file.getName(), login.loginInfo, length );
        } catch (OnlineException e) {
            fireCopyFailed(item, e.errorCode);
            return;
        }

		Node fileListRoot = TFOnlineXmlUtil.getFileListRoot(result);
		String targetID = TFOnlineXmlUtil.getFileId(fileListRoot.getChildNodes().item(0));
		if(isInterrupted()) return;
		
		// 복사된 후 최종 파일 정보 검색
		try {
            result = TFOnlineRequestUtil.requestFileInfo(targetID, login.loginInfo);
        } catch (OnlineException e) {
            fireCopyFailed(item, e.errorCode);
            return;
        }

		fileListRoot = TFOnlineXmlUtil.getFileListRoot(result);
		TFOnlineFile resultFile = TFOnlineXmlUtil.generateTFOnlineFile(fileListRoot);
		// destDir is cast to TFOnlineFile here, so it must be one.
		resultFile.setParent((TFOnlineFile)destDir);
		if(isInterrupted()) return;
		fireCopyFinished(item, resultFile, destDir);
	}
}
