/*
 * Holds the file item and the requested new name, and tells registered listeners when a rename
 * starts, when it finishes with its new name, or when it fails with an error code. As a Thread
 * without its own run, it leaves the renaming to a subclass that calls the fire methods.
 */
package com.tf.thinkdroid.manager.action;

import com.tf.thinkdroid.manager.FileItem;

import java.util.Vector;

public class RenameController extends Thread{

  public interface RenameListener{

    void renameStarted(FileItem srcFileItem);
    void renameFinished(FileItem srcFileItem, String newName);
    void renameFailed(FileItem srcFileItem, int errorCode);
  }

  /**
   * Target name given to setRenameTo. Nothing in this class reads it.
   */
  protected String renameTo;

  protected FileItem item;

  protected Vector<RenameListener> listeners = new Vector<RenameListener>();

  public RenameController(){}

  public void addRenameListener(RenameListener l){
    listeners.add(l);
  }

  public void fireRenameFailed(FileItem srcFileItem, int errorCode){
    for(RenameListener l : listeners){
      l.renameFailed(srcFileItem, errorCode);
    }
  }

  public void fireRenameFinished(FileItem srcFileItem, String newName){
    for(RenameListener l : listeners){
      l.renameFinished(srcFileItem, newName);
    }
  }

  public void fireRenameStarted(FileItem srcFileItem){
    for(RenameListener l : listeners){
      l.renameStarted(srcFileItem);
    }
  }

  public void setFileItem(FileItem item){
    this.item = item;
  }

  public void setRenameTo(String renameTo){
    this.renameTo = renameTo;
  }

}
