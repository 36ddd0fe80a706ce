/*
 * Saves a ShowDoc to a file path on a background thread, using a writer chosen by the path's file
 * extension. doInBackground refreshes the document properties, can copy the existing file to a
 * backup name, writes into a session temp file and then moves that file onto the target. Errors
 * are not thrown to the caller; they are published as ShowFilterEvent progress, and the task then
 * returns null. An optional callback is posted to the UI thread once the save attempt ends.
 */
package com.tf.thinkdroid.show.doc;

import android.app.Activity;
import android.content.Context;

import com.tf.common.framework.context.DocumentContext;
import com.tf.common.manager.UserInformationProfileManager;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.IShowWriter;
import com.tf.show.filter.ShowFileExtension;
import com.tf.show.filter.ShowWriterFactory;
import com.tf.show.filter.event.ShowFilterEvent;
import com.tf.show.util.DocumentPropertiesUpdater;
import com.tf.thinkdroid.common.concurrent.CallbackAsyncTask;
import com.tf.thinkdroid.common.util.FileUtils;
import com.seltatec.io.DocumentSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The result is the Integer from save on success and null on any failure, so callers learn the
 * cause only from the published events.
 */
class SaveTask extends CallbackAsyncTask<Object, ShowFilterEvent, Integer> {

  private Runnable saveCallback;
  private DocumentSession session;
  private Context context;

  SaveTask(DocumentSession session) {
      this(session, null, null);
  }

  /**
   * @param context activity on whose UI thread saveCallback runs after writing; may be null
   * @param saveCallback run after writing; may be null
   */
  SaveTask(DocumentSession session, Context context, Runnable saveCallback) {
      this.session = session;
      this.context = context;
      this.saveCallback = saveCallback;
  }
  
  /**
   * Inserts ".bak" before the last dot, or appends it when there is none. For example, "deck.pptx"
   * becomes "deck.bak.pptx" and "notes" becomes "notes.bak".
   */
  private static final String getBackupFileName(String fileName) {
      String tempOutputFile = fileName;
      int extIndex = fileName.lastIndexOf(".");
      if (extIndex >= 0) {
          String startStr = fileName.substring(0, extIndex);
          String endStr = fileName.substring(extIndex);
          tempOutputFile = startStr + ".bak" + endStr;
      } else {
          tempOutputFile = fileName + ".bak";
      }
      return tempOutputFile;
  }
  
  /**
   * Returns 0 on success. doInBackground treats an Integer result as success and any other object
   * as an error.
   */
  private Object save(ShowDoc doc, OutputStream output, String filePath) throws Exception {
      int filterType = getDocumentFilterType(filePath);
      IShowWriter writer = ShowWriterFactory.createWriter(filePath, doc, session, filterType);
      
      try {
          writer.write(output, filePath, filterType);
      } catch (Exception e) {
          throw e;
      }
      
      return 0;
  }
  
  /**
   * Expects at least three args: the ShowDoc, the target path String and an optional Boolean for
   * keeping a backup, which defaults to true. With fewer args, or a missing doc or path, the
   * result becomes an IllegalArgumentException.
   */
  protected Integer doInBackground(Object... args) {
      Object result;
      
      ShowDoc doc = null;
      String filePath = null;
      boolean keepBackupFile = true;
      
      if (args.length > 2 && (args[0] instanceof ShowDoc)) {
          doc = (ShowDoc) args[0];
          
          filePath = (args[1] instanceof String) ? (String) args[1] : null;
          
          keepBackupFile = (args[2] instanceof Boolean) ? (Boolean) args[2] : true;
      }

      if (doc != null && filePath != null) {
          // Document properties are refreshed before writing so that the saved file carries
          // current values.
          DocumentPropertiesUpdater.updatePropertiesFromDocument(doc, true);
          
          DocumentContext documentContext = DocumentContext.getContext(doc);
          if (documentContext.isNewFile()) {
              // a new file gets the current user as its creator.
              UserInformationProfileManager profileManager = UserInformationProfileManager.getManager();
              if (profileManager != null) {
                  String creator = profileManager.getUsername();
                  doc.getDocumentProperties().setCreator(creator);
              }
          }
          
          File file = new File(filePath);
          File dir = file.getParentFile();
          // An unwritable target directory ends the task at once. It publishes an IOException and
          // skips the saveCallback.
          if (!dir.canWrite()) {
              publishProgress(new ShowFilterEvent((Throwable) new IOException()));
              return null;
          }
          
          // A failed backup copy is only printed, and the save still goes ahead.
          if (keepBackupFile && file.exists()) {
              // keeps a copy of the old file under a backup name.
              String tempOutputFile = getBackupFileName(filePath);
              
              try {
                  File file2 = new File(tempOutputFile);
                  FileUtils.copyFile(file, file2);
                  file2.setLastModified(System.currentTimeMillis());
              } catch (IOException e) {
                  e.printStackTrace();
              }
          }

          // Writing goes to a temp file first, so the target is replaced only after the writer
          // succeeds.
          File tempFile = session.createTempFile();
          FileOutputStream output = null;
          try {
              output = new FileOutputStream(tempFile);

              result = save(doc, output, filePath);
          } catch (Exception e) {
              result = e;
          } finally {
              if (output != null) {
                  try {
                      output.close();
                  } catch (IOException e) {
                      e.printStackTrace();
                  }
              }
          }
          
          // The move runs only after a successful write. A failed move turns the result into an
          // IOException.
          if (result instanceof Integer && !FileUtils.move(tempFile, file)) {
              System.err.println("failed to rename: " + tempFile + "to " + file);
              result = new IOException("failed to rename: " + tempFile + " to " + file);
          }
      } else {
          result = new IllegalArgumentException("Document and file path should be specified.");
      }
      
      // The callback runs after both success and failure, but only when the context is an
      // Activity.
      if (saveCallback != null && context instanceof Activity) {
          ((Activity) context).runOnUiThread(saveCallback);
      }
      
      Integer handledError = null;
      if (result instanceof Integer) {
          // save success
          handledError = (Integer) result;
      } else if (result instanceof Throwable) {
          publishProgress(new ShowFilterEvent((Throwable) result));
      }
      
      return handledError;
  }
  
  /**
   * Maps the extension to a writer type code. For example, a POT extension gives 302 and a plain
   * PPTX extension gives 304. Formats other than PPT and PPTX keep -1.
   */
  protected int getDocumentFilterType(String filePath) {
    int filterType = -1;
    ShowFileExtension extension = ShowFileExtension.get(filePath);
    
    switch (extension.getFormat()) {
    case PPT:
        filterType = ShowFileExtension.POT.equals(extension) ? 302 : (ShowFileExtension.PPS.equals(extension)) ? 303
                : 301;
        break;

    case PPTX:
        filterType = ShowFileExtension.POTX.equals(extension) ? 305 : (ShowFileExtension.PPSX.equals(extension) ? 306 : 304);
        break;
    }
    
    return filterType;
  }
}
