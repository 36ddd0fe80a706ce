/*
 * Fetches the Google document list feed on its own thread and reports its entries to listeners as
 * GoogleFile objects. getFeed sends a feed request with both timeouts set to 30000 and turns I/O
 * failures into OnlineException codes, leaving ServiceException to run. After a ServiceException,
 * run retries the fetch once. If the retry also throws ServiceException, the feed stays null and
 * the failure is reported as code 0.
 */
package com.tf.thinkdroid.manager.action.google;

import com.tf.gdata.client.docs.DocsService;
import com.tf.gdata.client.http.GoogleGDataRequest;
import com.tf.gdata.data.BaseEntry;
import com.tf.gdata.data.docs.DocumentListFeed;
import com.tf.gdata.util.ServiceException;
import com.tf.thinkdroid.manager.action.ListFilesController;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.online.OnlineException;
import com.tf.thinkdroid.manager.online.google.GoogleFile;
import com.tf.thinkdroid.manager.online.google.GoogleOnlineService;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class GoogleListFilesController extends ListFilesController{

  private DocsService docsService;

  public GoogleListFilesController(DocsService docsService){
    super.setName("Google ListFiles");
    this.docsService = docsService;
  }

  @SuppressWarnings("unchecked")
  private DocumentListFeed<BaseEntry> getFeed() throws ServiceException, OnlineException{
    DocumentListFeed<BaseEntry> feed = null;
    try{
      URL url = new URL(GoogleOnlineService.docListFeedUrl);
      GoogleGDataRequest request = docsService.createFeedRequest(url);
      docsService.setTimeouts(request, 30000, 30000);
      feed = docsService.getFeed(request, null);
    }catch(SocketException se){
      throw new OnlineException(1);
    }catch(SocketTimeoutException ste){
      throw new OnlineException(1);
    }catch(IOException e){
      throw new OnlineException(0);
    }
    return feed;
  }

  /**
   * Keeps the feed order and wraps each entry in a GoogleFile. An empty entry list gives an empty
   * result, not a failure.
   */
  private ArrayList<IFile> makeIFiles(List<BaseEntry> list){
    ArrayList<IFile> files = new ArrayList<IFile>();
    for(int i=0; i<list.size(); i++){
      GoogleFile file = new GoogleFile(list.get(i));
      files.add(file);
    }
    return files;
  }

  @Override
  public void run(){
    fireListFilesStarted();
    DocumentListFeed<BaseEntry> feed = null;
    try{
      feed = getFeed();
    }catch(ServiceException se){
      // retry once after a service error
      try{
        feed = getFeed();
      }catch(ServiceException ce){
        ce.printStackTrace();
      }catch(OnlineException ioe){
        // The trace printed is that of the first ServiceException, while the reported code comes
        // from the retry's OnlineException.
        se.printStackTrace();
        fireListFilesFailed(ioe.errorCode);
        return;
      }
    }catch(OnlineException e){
      e.printStackTrace();
      fireListFilesFailed(e.errorCode);
      return;
    }
    // An interrupted thread reports nothing after the started event.
    if(!isInterrupted()){
      if(feed == null){
        fireListFilesFailed(0);
      }else{
        // For example, a feed with three entries delivers a list of three GoogleFile objects in
        // feed order.
        fireListFilesFinished(makeIFiles(feed.getEntries()));
      }
    }
  }

}
