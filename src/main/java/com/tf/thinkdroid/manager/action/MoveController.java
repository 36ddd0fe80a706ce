/*
 * Holds the file item and destination directory for a move, and tells registered listeners when
 * the move starts, finishes or fails. It is a Thread that does not override run, so starting it as
 * it is does nothing; a subclass does the move and calls the fire methods. moveFinished receives
 * both the source and destination IFile, and moveFailed receives an integer error code.
 */
package com.tf.thinkdroid.manager.action;

import com.tf.thinkdroid.manager.FileItem;
import com.tf.thinkdroid.manager.file.IFile;

import java.util.Vector;

public class MoveController extends Thread{

  public interface MoveListener{

    void moveStarted(FileItem srcFileItem);
    void moveFinished(FileItem srcFileItem, IFile srcFile, IFile destFile);
    void moveFailed(FileItem srcFileItem, int errorCode);

  }

  /**
   * Set through setDestDir and only stored here.
   */
  protected IFile destDir;

  protected FileItem item;

  protected Vector<MoveListener> listeners = new Vector<MoveListener>();

  public MoveController(){}

  public void addMoveListener(MoveListener l){
    listeners.add(l);
  }

  /**
   * Callers must use this exact method name. It forwards to moveFailed on each listener in the
   * order they were added.
   */
  public void fireMoveFaild(FileItem srcFileItem, int errorCode){
    for(MoveListener l : listeners){
      l.moveFailed(srcFileItem, errorCode);
    }
  }

  public void fireMoveFinished(FileItem srcFileItem, IFile srcFile, IFile destFile){
    for(MoveListener l : listeners){
      l.moveFinished(srcFileItem, srcFile, destFile);
    }
  }

  public void fireMoveStarted(FileItem srcFileItem){
    for(MoveListener l : listeners){
      l.moveStarted(srcFileItem);
    }
  }

  public void setDestDir(IFile destDir){
    this.destDir = destDir;
  }

  public void setFileItem(FileItem item){
    this.item = item;
  }

}
