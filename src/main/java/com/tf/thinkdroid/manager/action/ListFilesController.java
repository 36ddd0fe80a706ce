/*
 * Thread that holds a parent directory and an optional filter for a listing and reports the
 * listing's start, result or failure to its listeners. Each fire method calls every listener in
 * registration order on the calling thread.
 */
package com.tf.thinkdroid.manager.action;

import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.file.IFileFilter;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Thread that lists the files of a parent directory and notifies its listeners.
 */
public class ListFilesController extends Thread {

   protected IFile parent;
   /**
    * Stored for the listing; nothing here applies it, and it may stay null if setFileFilter is
    * never called.
    */
   protected IFileFilter filter;
   protected Vector<ListFilesListener> listeners = new Vector<ListFilesListener>();

   public void addListFilesListener(ListFilesController.ListFilesListener listener) {
      listeners.add(listener);
   }

   /**
    * The error code is passed through unchanged; its values are not defined here.
    */
   public void fireListFilesFailed(int errorCode) {
      for (ListFilesController.ListFilesListener listener : listeners) {
         listener.listFilesFailed(errorCode);
      }
   }

   /**
    * Every listener receives the same ArrayList object, so a change one listener makes is seen by
    * the listeners after it.
    */
   public void fireListFilesFinished(ArrayList<IFile> list) {
      for (ListFilesController.ListFilesListener listener : listeners) {
         listener.listFilesFinished(list);
      }
   }

   public void fireListFilesStarted() {
      for (ListFilesController.ListFilesListener listener : listeners) {
         listener.listFilesStarted();
      }
   }

   public void setFileFilter(IFileFilter filter) {
      this.filter = filter;
   }

   public void setParent(IFile parent) {
      this.parent = parent;
   }

   /**
    * listFilesStarted has no arguments; the result arrives only through listFilesFinished or
    * listFilesFailed.
    */
   public interface ListFilesListener {

      public void listFilesFailed(int errorCode);

      public void listFilesFinished(ArrayList<IFile> list);

      public void listFilesStarted();
   }
}
