/*
 * Downloads an online item into destDirPath when the thread runs; setFileItem, with an
 * OnlineFileListItem, and setDestDirPath must be called before start. A single file is streamed to
 * a name taken from FileUtils.getAlternativeFile. A directory is first flattened depth-first into
 * a list, then each folder is recreated locally relative to the item's parent and each file is
 * streamed in turn. Every target is checked to lie under the destination directory. Prepared,
 * started, downloading, finished, failed and cancelled events go to the listeners on this thread,
 * and subclasses supply the input stream and the child listings.
 */
package com.tf.thinkdroid.manager.action;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.FileItem;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.local.LocalFile;
import com.tf.thinkdroid.manager.online.OnlineException;
import com.tf.thinkdroid.manager.online.OnlineFileListItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Thread that downloads an online file or directory into a local directory.
 */
public abstract class DownloadController extends Thread {

   protected String destDirPath;
   protected FileItem item;
   protected Vector<DownloadListener> listeners = new Vector<DownloadListener>();

   /**
    * Pre-order walk: each child is added before its own children, so a folder always precedes its
    * contents; a root R with children B (holding c) and d becomes R, B, c, d once the caller has
    * added R.
    */
   private ArrayList<IFile> collectDownloadFiles(IFile parent, ArrayList<IFile> totalDownloadFiles) {
      ArrayList<IFile> list = getListFiles(parent);
      for (int i = 0; i < list.size(); i++) {
         IFile file = list.get(i);
         totalDownloadFiles.add(file);
         if (file.isDirectory()) {
            collectDownloadFiles(file, totalDownloadFiles);
         }
      }
      return totalDownloadFiles;
   }

   /**
    * Returns true only if the whole stream was written with no cancel flag or interrupt seen.
    * OnlineException reports its own code, ConnectException reports 1 and other IOExceptions
    * report 0; a cancel returns false without firing, leaving the caller to report it.
    */
   private boolean download(TransferEvent event) {
      OnlineFileListItem item = (OnlineFileListItem) this.item;
      fireDownloadStarted(event);
      InputStream in = null;
      try {
         in = getInputStream(event.srcFile);
      } catch (OnlineException e) {
         e.printStackTrace();
         fireDownloadFailed(event, e.errorCode);
         return false;
      }

      // Checked after the stream opens but before the local file is created, so an interrupt here
      // writes nothing.
      if (isInterrupted())
         return false;

      // destFile에 write한다.
      File destFile = (File) event.destFile;
      long total = 0;
      OutputStream fileOut = null;
      try {
         fileOut = new FileOutputStream(destFile);
         byte[] buffer = new byte[0x1000]; // 4K
         int numOfRead = 0;
         long time = 0;
         int cnt = 0;
         long currentTime = 0;
         // Stops on the item's cancel flag, an interrupt, or a read returning 0 or -1.
         while (true) {
            if (item.cancelDownload || isInterrupted())
               break;
            numOfRead = in.read(buffer);
            if (numOfRead <= 0) {
               break;
            }
            fileOut.write(buffer, 0, numOfRead);
            total += numOfRead;
            currentTime = System.currentTimeMillis();
            // Throttles progress to more than 4096 new bytes and more than 1500 ms since the last
            // report; with time starting at 0, a first read of 10000 bytes reports at once and
            // sets cnt to 10000, and nothing more is reported for the next 1.5 s.
            if ((total - cnt) > 0x1000 && (currentTime - time) > 1500) {
               event.progress = total;
               fireDownloading(event);
               cnt = (int) total;
               time = currentTime;
            }
         }
         // On a normal end progress is set to the full source size; after a cancel it keeps the
         // bytes written. Either way one final downloading event fires.
         if (!item.cancelDownload) {
            event.progress = event.srcFile.getSize();
         }
         fireDownloading(event);
      } catch (ConnectException e) {
         e.printStackTrace();
         fireDownloadFailed(event, 1);
         return false;
      } catch (IOException e) {
         e.printStackTrace();
         fireDownloadFailed(event, 0);
         return false;
      } finally {
         try {
            if (fileOut != null) {
               fileOut.flush();
               fileOut.close();
            }
            if (in != null) {
               in.close();
            }
         } catch (ConnectException e) {
            e.printStackTrace();
            fireDownloadFailed(event, 1);
            return false;
         } catch (IOException e) {
            e.printStackTrace();
            fireDownloadFailed(event, 0);
            return false;
         }
      }

      // A cancel or interrupt seen only after the copy still returns false, with no finished
      // event.
      if (isInterrupted())
         return false;

      if (item.cancelDownload) {
         return false;
      }

      fireDownloadFinished(event);
      return true;
   }

   @Override
   public void run() {
      ArrayList<IFile> totalDownloadFiles;
      if (item.file.isDirectory()) {
         OnlineFileListItem item = (OnlineFileListItem) this.item;
         TransferEvent event = new TransferEvent(this.item);
         fireDownloadPrepared(event);
         totalDownloadFiles = new ArrayList<IFile>();
         totalDownloadFiles.add(this.item.file);
         collectDownloadFiles(this.item.file, totalDownloadFiles);
         // Cancel is checked only once the whole tree has been listed; the event carries index 0,
         // the full count and null source and destination.
         if (item.cancelDownload) {
            event = new TransferEvent(this.item);
            event.srcFile = null;
            event.currentFileIndex = 0;
            event.totalFileCount = totalDownloadFiles.size();
            event.destFile = null;
            fireDownloadCancelled(event);
            return;
         }
         // start cuts the parent's online path off each entry: a parent path "/docs" (length 5)
         // gives start 6, so "/docs/A/B" becomes "A/B"; a one-character root path such as "/"
         // gives start 1, so "/A" becomes "A".
         String root = getDirectoryPathOnOnline(item.file.getParentIFile());
         int start = 0;
         if (root.length() == 1) {
            start = 1;
         } else {
            start = root.length() + 1;
         }
         for (int i = 0; i < totalDownloadFiles.size(); i++) {
            // 한 파일.

            IFile currentIFile = totalDownloadFiles.get(i);
            event = new TransferEvent(this.item);
            event.totalFileCount = totalDownloadFiles.size();
            event.srcFile = currentIFile;
            event.progress = 0;
            event.currentFileIndex = i;
            // Folders transfer no bytes: the local directory is created, then downloading and
            // finished fire together.
            if (currentIFile.isDirectory()) {
               fireDownloadStarted(event);
               String tempPath = getDirectoryPathOnOnline(currentIFile);
               String path = destDirPath + "/" + tempPath.substring(start);
               event.destFile = new LocalFile(path);
               // Any entry resolving outside the destination fails the whole run and stops it.
               if (!isInsideDestDir(new File(path))) {
                  fireDownloadFailed(event, 0);
                  return;
               }
               boolean ensureDir = FileUtils.ensureDirectory(path);
               if (ensureDir == false) {
                  fireDownloadFailed(event, 0);
                  return;
               }
               fireDownloading(event);
               fireDownloadFinished(event);
               continue;
            }
            // A file goes into its parent folder's relative path, under a name returned by
            // FileUtils.getAlternativeFile for the file's name.
            String tempPath = getDirectoryPathOnOnline(currentIFile.getParentIFile());
            String path = destDirPath + "/" + tempPath.substring(start);
            File destFile = new File(path);

            destFile = FileUtils.getAlternativeFile(destFile, currentIFile.getName());
            event.destFile = new LocalFile(destFile.getPath());
            if (!isInsideDestDir(destFile)) {
               fireDownloadFailed(event, 0);
               return;
            }
            boolean result = download(event);
            // A failed file is deleted locally, and the loop moves on to the next file unless the
            // failure came from a cancel or interrupt, which ends the run with a cancelled event.
            if (result == false) {
               if (destFile.exists())
                  destFile.delete();
               if (item.cancelDownload || isInterrupted()) {
                  fireDownloadCancelled(event);
                  return;
               }
            }

         }

      } else {
         // The event is index 0 of 1, and its destination is already set when prepared fires.
         File destFile = new File(destDirPath);
         destFile = FileUtils.getAlternativeFile(destFile, item.file.getName());

         TransferEvent event = new TransferEvent(item);
         event.srcFile = item.file;
         event.progress = 0;
         event.destFile = new LocalFile(destFile.getPath());
         event.currentFileIndex = 0;
         event.totalFileCount = 1;
         fireDownloadPrepared(event);

         if (!isInsideDestDir(destFile)) {
            fireDownloadFailed(event, 0);
            return;
         }

         boolean result = download(event);
         if (result == false) {
            if (destFile.exists())
               destFile.delete();
            // Only a cancel or interrupt fires cancelled here; other failures were already
            // reported inside download.
            if (((OnlineFileListItem) item).cancelDownload || isInterrupted()) {
               fireDownloadCancelled(event);
            }
         }
      }
   }

   public void addDownloadListener(DownloadListener listener) {
      listeners.add(listener);
   }

   public void fireDownloadCancelled(TransferEvent event) {
      for (DownloadListener listener : listeners) {
         listener.downloadCancelled(event);
      }
   }

   public void fireDownloadFailed(TransferEvent event, int errorCode) {
      for (DownloadListener listener : listeners) {
         listener.downloadFailed(event, errorCode);
      }
   }

   public void fireDownloadFinished(TransferEvent event) {
      for (DownloadListener listener : listeners) {
         listener.downloadFinished(event);
      }
   }

   public void fireDownloadPrepared(TransferEvent event) {
      for (DownloadListener listener : listeners) {
         listener.downloadPrepared(event);
      }
   }

   public void fireDownloadStarted(TransferEvent event) {
      for (DownloadListener listener : listeners) {
         listener.downloadStarted(event);
      }
   }

   public void fireDownloading(TransferEvent event) {
      for (DownloadListener listener : listeners) {
         listener.downloading(event);
      }
   }
   protected abstract InputStream getInputStream(IFile source) throws OnlineException;
   protected abstract ArrayList<IFile> getListFiles(IFile parent);
   /**
    * Joins the names of every ancestor except the topmost with "/"; c inside B inside root R gives
    * list [c, B, R], built into "B/c/" and returned as "/B/c". A file with no parent returns its
    * own name.
    */
   private static String getDirectoryPathOnOnline(IFile file) {
      String path = "";
      if (file.getParentIFile() == null)
         path = file.getName();
      else {
         ArrayList<String> list = new ArrayList<String>();
         while (file != null) {
            String name = file.getName();
            list.add(name);
            file = file.getParentIFile();
         }
         String pathTemp = "";
         for (int i = 0; i < list.size() - 1; i++) {
            pathTemp = list.get(i) + "/" + pathTemp;
         }
         path = "/" + pathTemp;
         if (path.endsWith("/"))
            path = path.substring(0, path.length() - 1);
      }
      return path;
   }

   /**
    * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
    * stops base "/dl/x" from matching "/dl/xy". A path that cannot be resolved counts as outside.
    */
   private boolean isInsideDestDir(File file) {
      try {
         String base = new File(destDirPath).getCanonicalPath();
         String target = file.getCanonicalPath();
         String prefix = base.endsWith(File.separator) ? base : base + File.separator;
         return target.equals(base) || target.startsWith(prefix);
      } catch (IOException e) {
         return false;
      }
   }

   public void setDestDirPath(String destDirPath) {
      this.destDirPath = destDirPath;
   }

   public void setFileItem(FileItem item) {
      this.item = item;
   }

   public interface DownloadListener {

      public void downloadCancelled(TransferEvent event);

      public void downloadFailed(TransferEvent event, int errorCode);

      public void downloadFinished(TransferEvent event);

      public void downloadPrepared(TransferEvent event);

      public void downloadStarted(TransferEvent event);

      public void downloading(TransferEvent event);

   }

}
