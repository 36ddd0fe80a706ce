/*
 * Thread that holds a source item and an IFile destination directory for a copy and reports copy
 * progress to its listeners. The fire methods call each listener in registration order on
 * whichever thread invokes them.
 */
package com.tf.thinkdroid.manager.action;

import com.tf.thinkdroid.manager.FileItem;
import com.tf.thinkdroid.manager.file.IFile;

import java.io.File;
import java.util.Vector;

public class CopyController extends Thread {

   protected FileItem item;
   protected IFile destDir;
   /**
    * A listener added while a fire method is iterating makes the Vector iterator throw
    * ConcurrentModificationException.
    */
   protected Vector<CopyListener> listeners = new Vector<CopyListener>();

   public void addCopyListener(CopyListener listener) {
      listeners.add(listener);
   }

   public void fireCopyFailed(FileItem item, int errorCode) {
      for (CopyListener listener : listeners) {
         listener.copyFailed(item, errorCode);
      }
   }

   public void fireCopyFinished(FileItem item, IFile srcIFile, IFile destIFile) {
      for (CopyListener listener : listeners) {
         listener.copyFinished(item, srcIFile, destIFile);
      }
   }

   /**
    * Per-entry progress uses java.io.File for the destination, while setDestDir takes an IFile.
    */
   public void fireCopyItem(FileItem item, File destDir, File currentFile) {
      for (CopyListener listener : listeners) {
         listener.copyItem(item, destDir, currentFile);
      }
   }

   public void fireCopyStarted(FileItem item) {
      for (CopyListener listener : listeners) {
         listener.copyStarted(item);
      }
   }

   public void setDestDir(IFile destIFile) {
      destDir = destIFile;
   }

   public void setFileItem(FileItem item) {
      this.item = item;
   }

   /**
    * Callbacks carry the copied item; copyFinished also passes the source and destination IFile.
    */
   public interface CopyListener {

      public void copyFailed(FileItem item, int errorCode);

      public void copyFinished(FileItem item, IFile srcIFile, IFile destIFile);

      public void copyItem(FileItem item, File destDir, File currentFile);

      public void copyStarted(FileItem item);

   }
}
