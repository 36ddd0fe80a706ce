/*
 * Process-wide upload listener that forwards every upload event to each listener registered with
 * it, so one object can be attached to upload controllers while screens subscribe and unsubscribe
 * on their own. The single instance is created on first use and reused after that.
 */
package com.tf.thinkdroid.manager;

import com.tf.thinkdroid.manager.action.TransferEvent;
import com.tf.thinkdroid.manager.action.UploadController;

import java.util.concurrent.CopyOnWriteArrayList;

public class StaticUploadUpdater implements UploadController.UploadListener {

   private static StaticUploadUpdater instance;

   /**
    * Created on the first call; later calls return that same object.
    */
   public static StaticUploadUpdater getInstance() {
      if (instance == null)
         instance = new StaticUploadUpdater();
      return instance;
   }

   /**
    * Duplicates are allowed, so a listener registered twice receives each event twice.
    */
   private CopyOnWriteArrayList<UploadController.UploadListener> listeners = new CopyOnWriteArrayList<UploadController.UploadListener>();

   public void register(UploadController.UploadListener l) {
      listeners.add(l);
   }

   /**
    * Removes only the first occurrence; an unknown listener is ignored.
    */
   public void unregister(UploadController.UploadListener l) {
      listeners.remove(l);
   }

   /**
    * Each event goes to a snapshot of the listeners, so registering or unregistering during a
    * callback or from another thread takes effect from the next event.
    */
   @Override
   public void uploadCancelled(TransferEvent event) {
      for (UploadController.UploadListener l : listeners)
         l.uploadCancelled(event);
   }

   @Override
   public void uploadFailed(TransferEvent event, int errorCode) {
      for (UploadController.UploadListener l : listeners)
         l.uploadFailed(event, errorCode);
   }

   @Override
   public void uploadFinished(TransferEvent event) {
      for (UploadController.UploadListener l : listeners)
         l.uploadFinished(event);
   }

   @Override
   public void uploadPrepared(TransferEvent event) {
      for (UploadController.UploadListener l : listeners)
         l.uploadPrepared(event);
   }

   @Override
   public void uploadStarted(TransferEvent event) {
      for (UploadController.UploadListener l : listeners)
         l.uploadStarted(event);
   }

   @Override
   public void uploading(TransferEvent event) {
      for (UploadController.UploadListener l : listeners)
         l.uploading(event);
   }
}
