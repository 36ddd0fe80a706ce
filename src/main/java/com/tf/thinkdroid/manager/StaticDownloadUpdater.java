/*
 * Process-wide download listener that forwards every download event to each listener registered
 * with it, so one object can be attached to controllers while screens subscribe and unsubscribe on
 * their own. The single instance is created on first use and reused after that.
 */
package com.tf.thinkdroid.manager;

import com.tf.thinkdroid.manager.action.DownloadController;
import com.tf.thinkdroid.manager.action.TransferEvent;

import java.util.concurrent.CopyOnWriteArrayList;

public class StaticDownloadUpdater implements DownloadController.DownloadListener {

   private static StaticDownloadUpdater instance;

   /**
    * Created on the first call; later calls return that same object.
    */
   public static StaticDownloadUpdater getInstance() {
      if (instance == null)
         instance = new StaticDownloadUpdater();
      return instance;
   }

   /**
    * The list allows duplicates: registering one listener twice delivers each event to it twice.
    */
   private CopyOnWriteArrayList<DownloadController.DownloadListener> listeners = new CopyOnWriteArrayList<DownloadController.DownloadListener>();
   /**
    * Each event goes to a snapshot of the listeners, so registering or unregistering during a
    * callback or from another thread takes effect from the next event.
    */
   @Override
   public void downloadCancelled(TransferEvent event) {
      for (DownloadController.DownloadListener l : listeners)
         l.downloadCancelled(event);
   }
   @Override
   public void downloadFailed(TransferEvent event, int errorCode) {
      for (DownloadController.DownloadListener l : listeners)
         l.downloadFailed(event, errorCode);
   }
   @Override
   public void downloadFinished(TransferEvent event) {
      for (DownloadController.DownloadListener l : listeners)
         l.downloadFinished(event);
   }
   @Override
   public void downloadPrepared(TransferEvent event) {
      for (DownloadController.DownloadListener l : listeners)
         l.downloadPrepared(event);
   }
   @Override
   public void downloadStarted(TransferEvent event) {
      for (DownloadController.DownloadListener l : listeners)
         l.downloadStarted(event);
   }
   @Override
   public void downloading(TransferEvent event) {
      for (DownloadController.DownloadListener l : listeners)
         l.downloading(event);
   }
   public void register(DownloadController.DownloadListener l) {
      listeners.add(l);
   }
   /**
    * Removes only the first occurrence; a listener that was never registered is ignored.
    */
   public void unregister(DownloadController.DownloadListener l) {
      listeners.remove(l);
   }
}
