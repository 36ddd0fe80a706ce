/*
 * Holds the target folder, the name and a listener list. A subclass's run() does the work and
 * reports through the fire methods, each of which calls every registered listener on the calling
 * thread, in the order the listeners were added.
 */
package com.tf.thinkdroid.manager.action;

import com.tf.thinkdroid.manager.file.IFile;

import java.util.Vector;

/**
 * Thread whose default run() does nothing. Subclasses create the folder. Call setParent and
 * setFolderName before start().
 */
public class NewFolderController extends Thread {

  public interface NewFolderListener {

    void newFolderStarted(IFile parentFile, String folderName);
    void newFolderFinished(IFile parentFile, String folderName, IFile newFile);
    void newFolderFailed(IFile parentFile, String folderName, int errorCode);
  }

  protected IFile parent;

  protected String folderName;

  /**
   * Nothing checks for duplicates, so a listener added twice is called twice.
   */
  protected Vector<NewFolderListener> listeners = new Vector<NewFolderListener>();

  public void addNewFolderListener(NewFolderListener l) {
    listeners.add(l);
  }

  public void fireNewFolderStarted(IFile parentFile, String folderName) {
    for (NewFolderListener l : listeners) {
      l.newFolderStarted(parentFile, folderName);
    }
  }

  public void fireNewFolderFinished(IFile parentFile, String folderName, IFile newFile) {
    for (NewFolderListener l : listeners) {
      l.newFolderFinished(parentFile, folderName, newFile);
    }
  }

  public void fireNewFolderFailed(IFile parentFile, String folderName, int errorCode) {
    for (NewFolderListener l : listeners) {
      l.newFolderFailed(parentFile, folderName, errorCode);
    }
  }

  public void setParent(IFile parent) {
    this.parent = parent;
  }

  public void setFolderName(String folderName) {
    this.folderName = folderName;
  }
}
