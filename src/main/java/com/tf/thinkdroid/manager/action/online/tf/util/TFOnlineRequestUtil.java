/*
 * Fetches a folder's child list from the online server over HTTP GET and turns the reply into
 * TFOnlineFile objects. The public requestFileList builds the request URL from the folder path
 * plus a session query. getXml opens the connection through getInputStream, which checks the
 * status before any body is read, and readInputStream decodes the body as UTF-8 text.
 * TFOnlineXmlUtil parses that text, and each file or folder element becomes a child. Network and
 * I/O failures become an OnlineException whose errorCode separates an unreachable server, an
 * authentication failure, an HTTP status and an unknown cause.
 */
package com.tf.thinkdroid.manager.action.online.tf.util;

import com.tf.common.net.login.smb.LoginDomain;
import com.tf.common.net.login.smb.SmbSessionInfo;
import com.tf.thinkdroid.manager.online.OnlineException;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.online.tf.TFOnlineFile;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TFOnlineRequestUtil {
	private static String USER_TEMPLETE = "<user><uid></uid><userid><![CDATA[%USERID%]]></userid></user>";
	private static String SHARING_XML_TEMPLETE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
												+"<share_file>"
													+"<fid>%FILEID%</fid>"
													+"<coauthor_list></coauthor_list>"
													+"<viewer_list>%VIEWER_LIST%</viewer_list>"
													+"<message><![CDATA[%MESSAGE%]]></message>"
												+"</share_file>";
	
	/** 요청으로 받은 응답결과들을 체크한다.
	 * 
	 */
	private static void checkResponse(HttpURLConnection connection) throws OnlineException {	
		int responceCode = 0;		
		// getResponseCode sends the request and waits for the status, so connection failures
		// surface here rather than when the connection is opened.
		try {
			responceCode = connection.getResponseCode();
		} catch (SocketException e) {
			e.printStackTrace();
			throw new OnlineException(1);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			throw new OnlineException(1);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			throw new OnlineException(1);
		} catch (IOException e) {
			e.printStackTrace();
			// Only this exact message, compared case-insensitively, counts as an authentication
			// failure (code 2); any other IOException becomes code 0.
			if ("Received authentication challenge is null".equalsIgnoreCase(e.getMessage())) {
				throw new OnlineException(2);
			} else {
				throw new OnlineException(0);
			}
		}
		// Only statuses of 300 and above are inspected, and handleErrorResponse returns normally
		// for codes it does not list, e.g. 302, so the caller goes on to read the body.
		if(responceCode >= 300)
		{
			handleErrorResponse(responceCode);
		}
	}
	
	/** 에러의 유형에 따라 OnlineException의 errorCode에 적절한 코드를 반환한다.
	 * 
	 */
	private static void handleErrorResponse(int responceCode) throws OnlineException 
	{
		// Listed statuses are thrown with the status itself as errorCode, e.g. a 404 reply gives
		// errorCode 404; all are 300 or more, so they never collide with the codes 0 to 2 used for
		// other failures.
		switch(responceCode)
		{
			case HttpURLConnection.HTTP_NOT_FOUND :
			case HttpURLConnection.HTTP_FORBIDDEN :
			case HttpURLConnection.HTTP_INTERNAL_ERROR :
				throw new OnlineException(responceCode);
			case 419 : //419 error
				throw new OnlineException(responceCode);
			default: break;
		}
	}
	
	/**
	 * SmbSessionInfo에서 domainID, userID, validationKey, connectionID를 추출해 연결 URL을 구성한다.
	 * @return : connection string <br>
	 * domain=[domain]&uid=[userid]&vkey=[vkey]&connection=[connectionID]
	 */
	private static String getConnectionQuery(SmbSessionInfo sessionInfo) {
		// Needs a non-null login domain; the callers check only sessionInfo for null.
		LoginDomain loginDomain = sessionInfo.getLoginDomain();
		String connectionString = "domain="+loginDomain.getDID()+"&uid="+loginDomain.getUID() + "&vkey="+sessionInfo.getValidationKey() + "&connection="+sessionInfo.getConnectionID();
		return connectionString;
	}
	
	private static InputStream getInputStream(String urlString) throws OnlineException {
		InputStream in = null;
		try {
			URL url = new URL(urlString);
			// Opening the connection does not contact the server yet; checkResponse triggers the
			// request, so the status is verified before getInputStream reads the body.
			HttpURLConnection connection = (HttpURLConnection)url.openConnection();
			connection.setDoInput(true);
			// Both timeouts are in milliseconds, 20 seconds to connect and 20 seconds of silence
			// while reading; expiry raises SocketTimeoutException, mapped to code 1.
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			connection.setRequestMethod("GET");
			// An OnlineException thrown here is not caught below and reaches the caller unchanged.
			TFOnlineRequestUtil.checkResponse(connection);
			in = connection.getInputStream();
			return in;
		} catch (SocketException e) {
			e.printStackTrace();
			throw new OnlineException(1);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			throw new OnlineException(1);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			throw new OnlineException(1);
		} catch (IOException e) {
			e.printStackTrace();
			throw new OnlineException(0);
		}
	}
	
	/** 
	 * get XML document by GET operation
	 * @param requestURL GET 연산을 수행할 URL
	 */
	private static String getXml(String requestURL) throws OnlineException 
	{
		InputStream in = null;
		in = getInputStream(requestURL);
		// readInputStream closes the stream on every path, so no cleanup is needed here.
		String xmlDatas = TFOnlineRequestUtil.readInputStream(in);
		return xmlDatas;
	}
	
	/**
	 * 전달 받은 InputStream의 내용을 XML 텍스트 형태로 읽어온다.
	 */
	public static String readInputStream(InputStream in) throws OnlineException {
		StringBuffer xmlText = new StringBuffer();
		InputStreamReader es = null;
		try {
			//전달 받은 Inputstream에서 읽어낸 data를 xml text형태로 추출한다.
			es = new InputStreamReader(in, "UTF-8");
			// Reads one decoded character at a time until read returns -1 at end of stream; the
			// whole body is held in memory before returning.
			for (int j; (j = es.read()) != -1;)
			{
				xmlText.append((char) j);
			}
		} catch (SocketException e) {
			e.printStackTrace();
			throw new OnlineException(1);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			throw new OnlineException(1);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			throw new OnlineException(1);
		} catch (IOException e) {
			e.printStackTrace();
			throw new OnlineException(0);
		} finally {
			// Errors while closing are only printed, so they never replace the text read or an
			// exception already thrown.
			try
			{
				//모든 data를 읽은 후 InputStream을 닫아준다.
				if(es != null)
				{
					es.close();
				}
				if(in != null)
				{
					in.close();
				}
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
		
		return xmlText.toString();
	}
	
	/**
	 * 주어진 URL에 detaillist 요청을 수행해 결과 XML 텍스트를 반환한다.
	 */
	private static String requestFileList(String requestURL, SmbSessionInfo sessionInfo) throws OnlineException {
		if (sessionInfo == null) {
			throw new OnlineException(0);
		}
		
		// For a folder path P the request goes to
		// P/detaillist?domain=...&uid=...&vkey=...&connection=..., so the path must already be a
		// full URL.
		String link = requestURL + "/detaillist?" + getConnectionQuery(sessionInfo);
		String detailList = TFOnlineRequestUtil.getXml(link);
		return detailList;
	}
	
	/**
	 * SMB login이 성공하면 사용자의 체계를 담은 XML 문서를 받는다.
	 * 이를 직접 TFOnlineFile형태로 변환해 반환한다.<br>
	 */
	public static ArrayList<IFile> requestFileList(TFOnlineFile tfremoteFile, SmbSessionInfo sessionInfo) throws OnlineException {
		if (sessionInfo == null) {
			throw new OnlineException(0);
		}
		
		// getFileListRoot returns null when the text fails to parse, which is reported as code 1;
		// otherwise the document's first child is used as the list root.
		Node nodeData = TFOnlineXmlUtil.getFileListRoot(requestFileList(tfremoteFile.getPath(), sessionInfo));
		if (nodeData == null) {
			throw new OnlineException(1);
		}
		
		//TF Online file의 children을 XML 문서의 file or folder node를 이용해 생성해 추가한다.
		NodeList childrenList = nodeData.getChildNodes();
		ArrayList<IFile> tfRemoteChildrenList = new ArrayList<IFile>();
		// Non-element children such as whitespace text are skipped, and only file and folder
		// elements become entries, kept in document order.
		for(int i = 0; i < childrenList.getLength(); i++)
		{
			Node childItem = childrenList.item(i);
			
			if(childItem.getNodeType()==Node.ELEMENT_NODE) 
			{
				String itemType = childItem.getNodeName();
				if(itemType.equals("file") || itemType.equals("folder"))
				{
					//TF Online File의 정보를 XML로 부터 추출해 이 클래스 안에 set 한다.
					TFOnlineFile online = TFOnlineXmlUtil.generateTFOnlineFile(childItem);
					if (online != null) {
						// Each entry is linked to the folder that was listed as its parent.
						online.setParent(tfremoteFile);
						tfRemoteChildrenList.add(online);
					}
				}
			}
		}
		return tfRemoteChildrenList;
	}
}
