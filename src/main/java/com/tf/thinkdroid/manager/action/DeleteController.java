/*
 * Thread that holds the item to delete and reports delete progress to its listeners. Each fire
 * method calls every listener in registration order on the calling thread.
 */
package com.tf.thinkdroid.manager.action;

import com.tf.thinkdroid.manager.FileItem;
import com.tf.thinkdroid.manager.file.IFile;

import java.util.Vector;

public class DeleteController extends Thread {

   protected FileItem item;
   /**
    * A listener added while a fire method is iterating makes the Vector iterator throw
    * ConcurrentModificationException.
    */
   protected Vector<DeleteListener> listeners = new Vector<DeleteListener>();

   public void addDeleteListener(DeleteListener listener) {
      listeners.add(listener);
   }

   public void fireDeleteFailed(FileItem item, int errorCode) {
      for (DeleteListener listener : listeners) {
         listener.deleteFailed(item, errorCode);
      }
   }

   public void fireDeleteFinished(FileItem item) {
      for (DeleteListener listener : listeners) {
         listener.deleteFinished(item);
      }
   }

   /**
    * Per-entry callback that also receives the IFile currently being removed.
    */
   public void fireDeleteItem(FileItem item, IFile currentFile) {
      for (DeleteListener listener : listeners) {
         listener.deleteItem(item, currentFile);
      }
   }

   public void fireDeleteStarted(FileItem item) {
      for (DeleteListener listener : listeners) {
         listener.deleteStarted(item);
      }
   }

   public void setFileItem(FileItem item) {
      this.item = item;
   }

   /**
    * deleteFailed carries an int error code whose values are not defined here.
    */
   public interface DeleteListener {

      public void deleteFailed(FileItem item, int errorCode);

      public void deleteFinished(FileItem item);

      public void deleteItem(FileItem item, IFile currentFile);

      public void deleteStarted(FileItem item);
   }
}
