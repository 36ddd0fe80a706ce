/*
 * Deletes a Google document on its own thread. It builds a delete request from the file's URL,
 * sets both timeouts to 30000, and sends the request with the file's ETag. A ServiceException is
 * reported as failure code 404 and socket errors as code 1; both paths return at once. Other I/O
 * errors fall through to the final check, which reports code 0 unless the thread was interrupted.
 */
package com.tf.thinkdroid.manager.action.google;

import com.tf.gdata.client.docs.DocsService;
import com.tf.gdata.client.http.GoogleGDataRequest;
import com.tf.gdata.util.ServiceException;
import com.tf.thinkdroid.manager.action.DeleteController;
import com.tf.thinkdroid.manager.online.google.GoogleFile;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class GoogleDeleteController extends DeleteController{

  private DocsService docsService;

  public GoogleDeleteController(DocsService docsService){
    super.setName("Google Delete");
    this.docsService = docsService;
  }

  @Override
  public void run(){
    fireDeleteStarted(item);
    // item must hold a GoogleFile. Otherwise the cast throws after the started event has already
    // gone out.
    GoogleFile file = (GoogleFile)item.file;
    String url = file.getFileUrl();
    boolean deleted = false;
    try{
      URL fileUrl = new URL(url);
      GoogleGDataRequest request = docsService.createDeleteRequest(fileUrl);
      docsService.setTimeouts(request, 30000, 30000);
      docsService.delete(request, file.getEtag());
      deleted = true;
    }catch(ServiceException se){
      se.printStackTrace();
      fireDeleteFailed(item, 404);
      return;
    }catch(SocketTimeoutException ste){
      ste.printStackTrace();
      fireDeleteFailed(item, 1);
      return;
    }catch(SocketException se){
      se.printStackTrace();
      fireDeleteFailed(item, 1);
      return;
    }catch(IOException ie){
      // This is only printed and deleted stays false, so the check below reports code 0.
      ie.printStackTrace();
    }
    // An interrupted thread fires neither event, so listeners hear nothing after the started
    // event.
    if(!isInterrupted()){
      if(deleted){
        fireDeleteFinished(item);
      }else{
        fireDeleteFailed(item, 0);
      }
    }
  }
}
