/*
 * Sends the HTTP calls for a remote file store and turns their failures into OnlineException
 * codes. Each request method first rejects a null session, then builds a URL from a caller-given
 * base or the domain URL. Most methods append the credential query from getConnectionQuery. Most
 * open an HttpURLConnection with 30-second connect and read timeouts, and call checkResponse
 * before touching the body. Socket, unknown-host and timeout errors become code 1 and other I/O
 * errors code 0. The listing methods hand the returned XML to TFOnlineXmlUtil and wrap each entry
 * as a TFOnlineFile child of the given parent.
 */
package com.tf.thinkdroid.manager.online.tf;

import com.tf.common.net.login.smb.LoginDomain;
import com.tf.common.net.login.smb.SmbSessionInfo;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.online.OnlineException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TFOnlineRequestUtil {
    
    /**
     * The viewer id goes inside CDATA so markup characters in it are not parsed; uid is left
     * empty.
     */
    private static String USER_TEMPLETE = "<user><uid></uid><userid><![CDATA[%USERID%]]></userid></user>";
    /**
     * requestShare fills %FILEID% as is, %VIEWER_LIST% with the joined user elements and %MESSAGE%
     * with the CDATA-escaped message; coauthor_list is sent empty.
     */
    private static String SHARING_XML_TEMPLETE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><share_file><fid>%FILEID%</fid><coauthor_list></coauthor_list><viewer_list>%VIEWER_LIST%</viewer_list><message><![CDATA[%MESSAGE%]]></message></share_file>";

    /**
     * Asking for the status sends the request if it has not gone out yet, so connect and read
     * failures surface here rather than at openConnection. Statuses below 300 return normally.
     */
    public static void checkResponse(HttpURLConnection connection) throws OnlineException {
        int response;
        try {
            response = connection.getResponseCode();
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
            String message = e.getMessage();
            // The IOException message is compared without regard to case; only this exact text
            // gives code 2, and any other message gives code 0.
            if ("Received authentication challenge is null".equalsIgnoreCase(message)) {
                throw new OnlineException(2);
            } else {
                throw new OnlineException(0);
            }
        }
        // A 302 reaches handleErrorResponse and becomes code 0, while a 404 becomes code 404.
        if (response >= HttpURLConnection.HTTP_MULT_CHOICE) {
            handleErrorResponse(response);
        }
    }

    /**
     * Probes a file URL with the connection's default method. It returns true when nothing throws
     * and has no path that returns false, so callers learn of failure only through the exception.
     */
    public static boolean checkValidFile(String fileId, SmbSessionInfo info) throws OnlineException {
        if (info == null) {
            throw new OnlineException(0);
        }
        // fileId is used as an absolute URL, and the credential query is appended after a '?'.
        String url = fileId + "?" + getConnectionQuery(info);
        InputStream inputStream = null;
        try {
            URL urlObj = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // The status is checked before getInputStream, so error statuses map to
            // OnlineException codes instead of the IOException that getInputStream raises for
            // them.
            checkResponse(connection);
            // The body is opened only so that the finally block can close it; its content is never
            // read.
            inputStream = connection.getInputStream();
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
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Joins domain, uid, vkey and connection in that order, without URL-encoding the values. For
     * example, DID 3, UID 42, key k and connection c give domain=3&uid=42&vkey=k&connection=c. A
     * null key or connection id is appended as the text null. getLoginDomain must not return null.
     */
    private static String getConnectionQuery(SmbSessionInfo info) {
        LoginDomain loginDomain = info.getLoginDomain();
        String validationKey = info.getValidationKey();
        String connectionId = info.getConnectionID();
        StringBuffer buffer = new StringBuffer();
        buffer.append("domain");
        buffer.append("=");
        buffer.append(loginDomain.getDID());
        buffer.append("&");
        buffer.append("uid");
        buffer.append("=");
        buffer.append(loginDomain.getUID());
        buffer.append("&");
        buffer.append("vkey");
        buffer.append("=");
        buffer.append(validationKey);
        buffer.append("&");
        buffer.append("connection");
        buffer.append("=");
        buffer.append(connectionId);
        return buffer.toString();
    }

    /**
     * Returns the open response stream of a GET. The caller owns the stream and must close it,
     * which readInputStream does.
     */
    private static InputStream getInputStream(String url) throws OnlineException {
        InputStream inputStream = null;
        try {
            URL urlObj = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
            connection.setDoInput(true);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("GET");
            // An error status throws from checkResponse here, so a returned stream always belongs
            // to a status below 300.
            checkResponse(connection);
            inputStream = connection.getInputStream();
            return inputStream;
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
     * Returns the whole response body as a UTF-8 string; readInputStream closes the stream on both
     * success and failure.
     */
    private static String getXml(String url) throws OnlineException{
        InputStream is = getInputStream(url);
        return readInputStream(is);
    }

    /**
     * Only 404, 500, 403 and 419 keep their status as the exception code; every other status
     * passed in, 401 and 3xx included, is reported as code 0. The method never returns normally.
     */
    public static void handleErrorResponse(int responseCode) throws OnlineException {
        switch (responseCode) {
        case HttpURLConnection.HTTP_NOT_FOUND:
        case HttpURLConnection.HTTP_SERVER_ERROR:
        case HttpURLConnection.HTTP_FORBIDDEN:
        case 419:
            throw new OnlineException(responseCode);
        default:
            throw new OnlineException(0);
        }
    }

    /**
     * Decodes the stream as UTF-8 one char at a time until the end of the stream; an empty body
     * gives an empty string. Both the reader and the given stream are closed in finally, so the
     * caller must not reuse is.
     */
    public static String readInputStream(InputStream is) throws OnlineException {
        InputStreamReader reader = null;
        StringBuffer res = new StringBuffer();
        try {
            reader = new InputStreamReader(is, "UTF-8");
            int data = 0;
            // read returns -1 only at the end of the stream; any other value is a single UTF-16
            // char that fits the cast.
            while ((data = reader.read()) != -1) {
                res.append((char) data);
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
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return res.toString();
    }

    /**
     * POSTs to fileId/createfolder with the URL-encoded folder name in a 'name' request header
     * rather than in the body, and returns the response text.
     */
    public static String requestCreateFolder(String fileId, String name, SmbSessionInfo info) throws OnlineException {
        if (info == null) {
            throw new OnlineException(0);
        }
        // URLEncoder.encode without a charset uses the platform default encoding; 'My Docs'
        // becomes 'My+Docs'.
        String xmlName = URLEncoder.encode(name);
        String url = fileId + "/createfolder?" + getConnectionQuery(info);
        InputStream inputStream = null;
        try {
            URL urlObj = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
            connection.setDoInput(true);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("name", xmlName);
            checkResponse(connection);
            inputStream = connection.getInputStream();
            // readInputStream closes inputStream before returning, so the close in finally runs on
            // a stream that is already closed.
            return readInputStream(inputStream);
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
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Returns the raw content stream of url/data; the caller must close it.
     */
    public static InputStream requestData(String url, SmbSessionInfo info) throws OnlineException {
        if (info == null) {
            throw new OnlineException(0);
        }
        String fileUrl = url + "/data?" + getConnectionQuery(info);
        return getInputStream(fileUrl);
    }

    /**
     * Sends an HTTP DELETE to id, which is used as a full URL. Success is reported as true and any
     * failure as an exception.
     */
    public static boolean requestDelete(String id, SmbSessionInfo info) throws OnlineException {
        if (info == null) {
            throw new OnlineException(0);
        }
        String url = id + "?" + getConnectionQuery(info);
        InputStream inputStream = null;
        try {
            URL urlObj = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
            connection.setDoInput(true);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("DELETE");
            checkResponse(connection);
            // The response body is opened only to be closed; its content is ignored.
            inputStream = connection.getInputStream();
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
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Takes a bare id rather than a URL and builds base/files/m/id?query from the domain URL; m is
     * the same segment that TFOnlineRootFile returns as its id.
     */
    public static String requestFileInfo(String fileId, SmbSessionInfo info) throws OnlineException {
        if (info == null) {
            throw new OnlineException(0);
        }
        LoginDomain loginDomain = info.getLoginDomain();
        String url = loginDomain.getURL() + "/files/m/" + fileId + "?" + getConnectionQuery(info);
        return getXml(url);
    }
    
    /**
     * Returns the unparsed XML of url/detaillist; the overload below parses it.
     */
    public static String requestFileList(String url, SmbSessionInfo info) throws OnlineException {
        if (info == null) {
            throw new OnlineException(0);
        }
        String fileUrl = url + "/detaillist?" + getConnectionQuery(info);
        return getXml(fileUrl);
    }

    /**
     * Keeps only the element children of the list root that are named file or folder, so
     * whitespace text nodes are skipped. Entries for which generateTFOnlineFile returns null are
     * dropped, and each kept entry gets parent as its parent. A missing root throws code 1, while
     * a root with no children gives an empty list.
     */
    public static ArrayList<IFile> requestFileList(TFOnlineFile parent, SmbSessionInfo info) throws OnlineException {
        if (info == null) {
            throw new OnlineException(0);
        }
        // parent.getPath() serves as the base URL of the listing.
        String filesXml = requestFileList(parent.getPath(), info);
        Node root = TFOnlineXmlUtil.getFileListRoot(filesXml);
        if (root == null) {
            throw new OnlineException(1);
        }
        NodeList list = root.getChildNodes();
        ArrayList<IFile> files = new ArrayList<IFile>();
        for (int i = 0, len = list.getLength(); i < len; i++) {
            Node node = list.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                String name = node.getNodeName();
                if (name.equals("file") || name.equals("folder")) {
                    TFOnlineFile occurFile = TFOnlineXmlUtil.generateTFOnlineFile(node);
                    if (occurFile != null) {
                        occurFile.setParent(parent);
                        files.add(occurFile);
                    }
                }
            }
        }
        return files;
    }

    /**
     * Follows the same flow as requestFileList, but against path/folderlist, and keeps only the
     * elements named folder.
     */
    public static ArrayList<IFile> requestFolderList(TFOnlineFile parent, SmbSessionInfo info) throws OnlineException {
        if (info == null) {
            throw new OnlineException(0);
        }
        String query = getConnectionQuery(info);
        // With a path of P the request goes to
        // P/folderlist?domain=...&uid=...&vkey=...&connection=....
        String folderXml = getXml(parent.getPath() + "/folderlist?" + query);
        Node root = TFOnlineXmlUtil.getFileListRoot(folderXml);
        if (root == null) {
            throw new OnlineException(1);
        }
        NodeList list = root.getChildNodes();
        ArrayList<IFile> folders = new ArrayList<IFile>();
        for (int i = 0, len = list.getLength(); i < len; i++) {
            Node node = list.item(i);
            if (node.getNodeType() != Node.ELEMENT_NODE || !node.getNodeName().equals("folder")) {
                continue;
            }
            TFOnlineFile folder = TFOnlineXmlUtil.generateTFOnlineFile(node);
            if (folder != null) {
                folder.setParent(parent);
                folders.add(folder);
            }
        }
        return folders;
    }

    /**
     * POSTs to the destination folder with the source given as a query value. Both ids are bare
     * ids, not URLs, and the response body is discarded.
     */
    public static boolean requestMove(String fromId, String toId, SmbSessionInfo info) throws OnlineException {
        if (info == null) {
            throw new OnlineException(0);
        }
        LoginDomain loginDomain = info.getLoginDomain();
        // With toId 7 and fromId 5 the URL is base/files/7/movefrom?source=5&domain=...; source
        // comes before the credential query.
        String url = loginDomain.getURL() + "/files/" + toId + "/movefrom?source=" + fromId + "&"
                + getConnectionQuery(info);
        InputStream is = null;
        try {
            URL theURL = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) theURL.openConnection();
            connection.setDoInput(true);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            checkResponse(connection);
            is = connection.getInputStream();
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
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Like requestCreateFolder, sends the new name as a URL-encoded 'name' header on a POST to
     * fileId/rename. It returns true for any status below 300 and discards the body.
     */
    public static boolean requestRename(String fileId, String name, SmbSessionInfo info) throws OnlineException {
        if (info == null) {
            throw new OnlineException(0);
        }
        String xmlName = URLEncoder.encode(name);
        String url = fileId + "/rename?" + getConnectionQuery(info);
        InputStream is = null;
        try {
            URL theURL = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) theURL.openConnection();
            connection.setDoInput(true);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("name", xmlName);
            checkResponse(connection);
            is = connection.getInputStream();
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
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * fromFileId is the URL posted to, and toFileId fills the fid element. The credentials travel
     * in domain, uid and vkey headers rather than the query, and no connection value is sent. The
     * result is true only if the response body contains the text success anywhere.
     */
    public static boolean requestShare(String fromFileId, String toFileId, ArrayList<String> viewers, String message,
            SmbSessionInfo info) throws OnlineException {
        if (info == null) {
            throw new OnlineException(0);
        }
        // Builds one user element per viewer. An empty list gives an empty viewer_list, and a null
        // list throws before any request is made.
        String viewerList = "";
        for (int i = 0; i < viewers.size(); i++) {
            String viewerId = viewers.get(i);
            String viewerXml = USER_TEMPLETE.replace("%USERID%", escapeCData(viewerId));
            viewerList += viewerXml;
        }
        LoginDomain loginDomain = info.getLoginDomain();
        // A null message becomes an empty CDATA section.
        String xml = SHARING_XML_TEMPLETE.replace("%FILEID%", toFileId).replace("%VIEWER_LIST%", viewerList)
                .replace("%MESSAGE%", message == null ? "" : escapeCData(message));
        OutputStream os = null;
        InputStream is = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(fromFileId).openConnection();
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml");
            connection.setRequestProperty("domain", String.valueOf(loginDomain.getDID()));
            connection.setRequestProperty("uid", String.valueOf(loginDomain.getUID()));
            connection.setRequestProperty("vkey", info.getValidationKey());
            // The XML body is written and flushed before checkResponse, because asking for the
            // status ends the request; after that the output stream can no longer be written.
            os = connection.getOutputStream();
            os.write(xml.getBytes("UTF-8"));
            os.flush();
            checkResponse(connection);
            is = connection.getInputStream();
            String res = readInputStream(is);
            // A body of '<result>success</result>' gives true, and a body without that substring
            // gives false.
            return res.contains("success");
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
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Splits "]]>" so the text cannot close its CDATA section early
    private static String escapeCData(String text) {
        // 'a]]>b' becomes 'a]]]]><![CDATA[>b', which an XML parser reads back as 'a]]>b'.
        return text.replace("]]>", "]]]]><![CDATA[>");
    }

    /**
     * PUTs the given entity to fileId/createfile, where fileId is again a full URL. The
     * credentials, the connection id and the URL-encoded file name go in headers. No status check
     * is made here, so the caller must inspect the returned response's status line.
     */
    public static HttpResponse requestUpload(String fileId, String fileName, SmbSessionInfo info, HttpEntity entity)
            throws OnlineException {
        if (info == null) {
            throw new OnlineException(0);
        }
        String uploadUrl = fileId + "/createfile";
        String encodedFileName = URLEncoder.encode(fileName);
        LoginDomain loginDomain = info.getLoginDomain();
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        DefaultHttpClient client = new DefaultHttpClient(params);
        HttpPut put = new HttpPut(uploadUrl);
        put.setHeader("domain", String.valueOf(loginDomain.getDID()));
        put.setHeader("uid", String.valueOf(loginDomain.getUID()));
        put.setHeader("vkey", info.getValidationKey());
        put.setHeader("connection", info.getConnectionID());
        put.setHeader("name", encodedFileName);
        put.setEntity(entity);
        // A retry count of 0, with retry-after-sent set to false, means a failed upload is not
        // sent a second time.
        client.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
        HttpResponse res = null;
        try {
            res = client.execute(put);
            // The body is read into memory here: the connection manager is shut down below, before
            // the caller reads the response.
            if (res.getEntity() != null) {
                res.setEntity(new BufferedHttpEntity(res.getEntity()));
            }
        } catch (SocketException e) {
            e.printStackTrace();
            throw new OnlineException(1);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            throw new OnlineException(1);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            throw new OnlineException(1);
        } catch (IOException e) {
            e.printStackTrace();
            throw new OnlineException(0);
        }
        // Shutting down releases the client's connections; this is reached only after a successful
        // execute, once the body has been buffered.
        client.getConnectionManager().shutdown();
        return res;
    }
    
}
