/*
 * Deletes a local file or directory tree depth first and fires an event for each entry removed.
 * rmdirs recurses into subdirectories and deletes files through deleteFile, which throws when
 * File.delete returns false. run turns any exception into one failed event and otherwise fires
 * finished.
 */
package com.tf.thinkdroid.manager.action.local;

import com.tf.thinkdroid.manager.action.DeleteController;
import com.tf.thinkdroid.manager.local.LocalFile;

import java.io.File;

public class LocalDeleteController extends DeleteController {

  /**
   * Delete by individual file
   */
  public void deleteFile(File file) throws Exception {
    boolean result = file.delete();
    if (!result) {
      throw new Exception("delete failed");
    }
    fireDeleteItem(item, new LocalFile(file.getPath()));
  }

  public void rmdirs(File dir) throws Exception {

    if (dir.isDirectory()) {
      File[] entries = dir.listFiles();
      for (int i = 0; i < entries.length; i++) {
        if (entries[i].isDirectory()) {
          rmdirs(entries[i]);
        }
        else {
          deleteFile(entries[i]);
        }
      }
    }
    // The directory itself goes last, once its entries are gone; a plain file passed in skips the
    // loop and is deleted here.
    deleteFile(dir);
  }

  @Override
  public void run() {
    fireDeleteStarted(item);

    boolean result = true;
    LocalFile file = (LocalFile) item.file;
    try {
      rmdirs(file);
    } catch (Exception e) {
      e.printStackTrace();
      result = false;
    }

    if (result) {
      fireDeleteFinished(item);
    } else {
      fireDeleteFailed(item, 0);
    }
  }
}
