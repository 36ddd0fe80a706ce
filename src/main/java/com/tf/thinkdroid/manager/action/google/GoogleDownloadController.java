/*
 * Supplies the download stream for a Google document to the DownloadController base. getExportUrl
 * turns the file's "type:resourceId" path into a URL, and getInputStream opens a stream request on
 * it with both timeouts set to 30000. Service errors become OnlineException code 404, socket
 * problems code 1, and anything else code 0. Listing child files is not supported here.
 */
package com.tf.thinkdroid.manager.action.google;

import com.tf.gdata.client.GoogleService;
import com.tf.gdata.client.docs.DocsService;
import com.tf.gdata.client.http.GoogleGDataRequest;
import com.tf.gdata.client.spreadsheet.SpreadsheetService;
import com.tf.gdata.util.ServiceException;
import com.tf.thinkdroid.manager.action.DownloadController;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.online.OnlineException;
import com.tf.thinkdroid.manager.online.google.GoogleFile;
import com.tf.thinkdroid.manager.online.google.GoogleOnlineService;

import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

public class GoogleDownloadController extends DownloadController{

  private DocsService docsService;
  private SpreadsheetService spreadsheetService;

  public GoogleDownloadController(DocsService docsService, SpreadsheetService spreadSheetService){
    super.setName("Google Download");
    this.docsService = docsService;
    this.spreadsheetService = spreadSheetService;
  }

  private String getExportUrl(GoogleFile file){
    String contentURI = file.getPath();

    // the path has the form "type:resourceId"
    int pos = contentURI.indexOf(':');
    // A path without a colon cannot be split, so this throws instead of building a URL with no
    // resource id.
    if(pos < 0){
      throw new IllegalStateException("invalid resourcd id: "+contentURI);
    }
    // Only the first colon splits the path. For "document:abc:1", type is "document" and
    // resourceId is "abc:1".
    String type = contentURI.substring(0, pos);
    String resourceId = contentURI.substring(pos+1);
    String url =  GoogleOnlineService.exportUrlMap.get(type);

    // Spreadsheets are addressed by key and always exported as xls.
    if (type.equalsIgnoreCase("spreadsheet")) {

      url += "?key=" + resourceId + "&exportFormat=xls";

    } else if(type.equalsIgnoreCase("pdf")){
      // PDFs are not exported. The file's content value becomes the URL, and the map lookup above
      // is discarded.
      url =  file.getContent();

    }else{
      // Other types send the id as docID and take the export format from docTypeToExtMap for that
      // type.
      url += "?docID=" + resourceId + "&exportFormat=" +
        GoogleOnlineService.docTypeToExtMap.get(type);
    }

    return url;
  }

  /**
   * Chooses the service by URL prefix, not by type, so only URLs that begin with the spreadsheet
   * export base go to spreadsheetService.
   */
  @Override
  protected InputStream getInputStream(IFile file) throws OnlineException{
    GoogleFile gfile = (GoogleFile)file;
    // This call sits outside the try, so its IllegalStateException for a path without a colon
    // reaches the caller as it is, not as an OnlineException.
    String url = getExportUrl(gfile);
    GoogleService service;
    if(url.startsWith(GoogleOnlineService.exportUrlMap.get("spreadsheet"))){
      service = spreadsheetService;
    }else{
      service = docsService;
    }

    InputStream in = null;
    try{
      GoogleGDataRequest request = service.createStreamRequest(url);
      service.setTimeouts(request, 30000, 30000);
      in = service.getStreamFromRequest(request);
    }catch(ServiceException se){
      se.printStackTrace();
      throw new OnlineException(404);
    }catch(SocketTimeoutException ste){
      ste.printStackTrace();
      throw new OnlineException(1);
    }catch(SocketException se){
      se.printStackTrace();
      throw new OnlineException(1);
    }catch(Exception e){
      // Catches any other exception, including runtime errors from building the request, and
      // reports it as code 0.
      e.printStackTrace();
      throw new OnlineException(0);
    }

    return in;

  }

  @Override
  protected ArrayList<IFile> getListFiles(IFile file){
    // Returns null, not an empty list.
    return null;
  }

}
