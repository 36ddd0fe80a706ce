/*
 * Stores the file item to upload and its destination directory, and relays six upload stages to
 * listeners through TransferEvent objects: prepared, started, progress, finished, failed with a
 * code, and cancelled. It inherits an empty run from Thread, so a subclass performs the transfer
 * and fires the events. Each fire method calls the listeners in the order they were added, on the
 * caller's thread.
 */
package com.tf.thinkdroid.manager.action;

import com.tf.thinkdroid.manager.FileItem;
import com.tf.thinkdroid.manager.file.IFile;

import java.util.Vector;

public class UploadController extends Thread{

  public interface UploadListener{

    void uploadCancelled(TransferEvent transferEvent);
    void uploadFailed(TransferEvent transferEvent, int errorCode);
    void uploadFinished(TransferEvent transferEvent);
    void uploadPrepared(TransferEvent transferEvent);
    void uploadStarted(TransferEvent transferEvent);
    void uploading(TransferEvent transferEvent);

  }

  protected FileItem item;

  protected IFile destDir;

  /**
   * A listener added twice receives every event twice, and removing one would drop only its first
   * entry.
   */
  protected Vector<UploadListener> listeners = new Vector<UploadListener>();

  public UploadController(){}

  public void addUploadListener(UploadListener l){
    listeners.add(l);
  }

  public void fireUploadCancelled(TransferEvent transferEvent){
    for(UploadListener l : listeners){
      l.uploadCancelled(transferEvent);
    }
  }

  public void fireUploadFailed(TransferEvent transferEvent, int errorCode){
    for(UploadListener l : listeners){
      l.uploadFailed(transferEvent, errorCode);
    }
  }

  public void fireUploadFinished(TransferEvent transferEvent){
    for(UploadListener l : listeners){
      l.uploadFinished(transferEvent);
    }
  }

  public void fireUploadPrepared(TransferEvent transferEvent){
    for(UploadListener l : listeners){
      l.uploadPrepared(transferEvent);
    }
  }

  public void fireUploadStarted(TransferEvent transferEvent){
    for(UploadListener l : listeners){
      l.uploadStarted(transferEvent);
    }
  }

  /**
   * Each call runs every listener's uploading callback synchronously, so slow listener code holds
   * up the thread that fires it.
   */
  public void fireUploading(TransferEvent transferEvent){
    for(UploadListener l : listeners){
      l.uploading(transferEvent);
    }
  }

  public void setDestDir(IFile destDir){
    this.destDir = destDir;
  }

  public void setFileItem(FileItem item){
    this.item = item;
  }

}
