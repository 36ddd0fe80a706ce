/*
 * Keeps one shared service per type string in a static map, creating it on first request for
 * "webtop" or "google". Subclasses supply the login, upload and download controllers and resolve
 * destination paths to IFile objects. Login runs its controller on a thread whose interrupt is
 * redirected to cancelling that controller, and logout reuses the same controller, so login must
 * come first. Uploads and downloads start controller threads and track them in a shared vector. An
 * internal listener drops each thread when it is cancelled, fails, or reports its last file
 * finished, and finish interrupts whatever is still tracked.
 */
package com.tf.thinkdroid.manager;

import com.tf.common.net.login.AbstractLogin;
import com.tf.thinkdroid.manager.action.DownloadController;
import com.tf.thinkdroid.manager.action.LoginController;
import com.tf.thinkdroid.manager.action.TransferEvent;
import com.tf.thinkdroid.manager.action.UploadController;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.online.google.GoogleOnlineService;
import com.tf.thinkdroid.manager.online.tf.TFOnlineService;

import java.util.HashMap;
import java.util.Vector;

public abstract class OnlineService {
   /**
    * Entries are only ever added, so each type keeps the same instance, and its login state, for
    * the life of the process.
    */
   private static HashMap<String, OnlineService> map = new HashMap<String, OnlineService>();

   /**
    * Returns null for any type other than the two known strings; a null type reaches type.equals
    * and throws NullPointerException.
    */
   public static OnlineService getService(String type) {
      OnlineService service = map.get(type);
      if (service == null) {
         if (type.equals("webtop")) {
            service = new TFOnlineService();
            map.put(type, service);
         } else if (type.equals("google")) {
            service = new GoogleOnlineService();
            map.put(type, service);
         }
      }
      return service;
   }

   protected LoginController loginController;
   protected AbstractLogin login;
   /**
    * Holds the transfer threads that are still running; it is a Vector so adds from the caller and
    * removes from controller callbacks on other threads are each synchronized.
    */
   protected Vector<Thread> controllers = new Vector<Thread>();
   private Thread loginThread;
   protected LoginController.LoginListener loginListener;

   public abstract AbstractLogin createLogin();

   protected abstract LoginController createLoginController();

   protected abstract UploadController createUploadController();

   protected abstract DownloadController createDownloadController();

   /**
    * Threads that end afterwards call remove on the now empty vector, which simply returns false.
    */
   private void stopControllers() {
      for (int i = 0; i < controllers.size(); i++) {
         Thread controller = controllers.get(i);
         if (controller.isAlive() && !controller.isInterrupted()) {
            controller.interrupt();
         }
      }
      controllers.clear();
   }

   /**
    * The interrupt of loginThread is overridden to call loginController.cancel(), so this cancels
    * the controller rather than setting the thread's interrupt flag; clearing login makes
    * isLoggedIn return false at once.
    */
   public void cancelLogInOut() {
      if (loginThread != null && loginThread.isAlive()) {
         loginThread.interrupt();
      }
      login = null;
   }

   protected abstract IFile getIFile(String path);

   public void download(FileItem item, String destDirPath, DownloadController.DownloadListener listener) {
      final DownloadController controller = createDownloadController();
      if (controller == null)
         return;
      controller.addDownloadListener(listener);
      // Removal rule: cancel and fail always untrack the controller, finish only on the last
      // entry; a folder with 3 entries reports finished at indexes 0, 1 and 2, and only index 2
      // satisfies 3 == 2 + 1.
      controller.addDownloadListener(new DownloadController.DownloadListener() {
         @Override
         public void downloadCancelled(TransferEvent event) {
            controllers.remove(controller);
         }

         @Override
         public void downloadFailed(TransferEvent event, int errorCode) {
            controllers.remove(controller);
         }

         @Override
         public void downloadFinished(TransferEvent event) {
            if (event.totalFileCount == event.currentFileIndex + 1) {
               controllers.remove(controller);
            }
         }

         @Override
         public void downloadPrepared(TransferEvent event) {
         }

         @Override
         public void downloadStarted(TransferEvent event) {
         }

         @Override
         public void downloading(TransferEvent event) {
         }
      });
      controller.setDestDirPath(destDirPath);
      controller.setFileItem(item);
      controller.start();
      // Tracked only after start(), so the thread is already running when it becomes visible to
      // stopControllers.
      controllers.add(controller);
   }

   public void finish() {
      stopControllers();
   }

   public AbstractLogin getLogin() {
      return login;
   }

   public boolean isLoggedIn() {
      return (login == null ? false : login.isLoggedIn());
   }

   /**
    * Any pending login is cancelled first, then a fresh login object and controller are built, and
    * they are bound to the listener stored by setLoginListener at this moment.
    */
   public void login(String id, String password) {
      cancelLogInOut();
      login = createLogin();
      loginController = createLoginController();
      loginController.addLoginListener(loginListener);
      loginController.setId(id);
      loginController.setPassword(password);
      loginController.setDologin(true);
      // interrupt is overridden without calling super, so interrupting this thread only cancels
      // the controller and never sets the thread's interrupt flag.
      loginThread = new Thread(loginController, "Login") {
         @Override
         public void interrupt() {
            loginController.cancel();
         }
      };
      loginThread.start();
   }

   /**
    * Reuses the controller from the last login call; before any login loginController is null and
    * this throws NullPointerException. Clearing and re-adding the listeners means only the current
    * listener hears the logout result. The "Logout" thread is not stored, so cancelLogInOut cannot
    * interrupt it.
    */
   public void logout() {
      loginController.clearLoginListeners();
      loginController.addLoginListener(loginListener);
      loginController.setDologin(false);
      new Thread(loginController, "Logout").start();
   }

   public void removeLoginListener(LoginController.LoginListener loginListener) {
      if (loginController != null)
         loginController.removeLoginListener(loginListener);
   }

   /**
    * Takes effect on the next login or logout, when it is attached to the controller.
    */
   public void setLoginListener(LoginController.LoginListener loginListener) {
      this.loginListener = loginListener;
   }

   public void upload(FileItem item, String destDirPath, UploadController.UploadListener listener) {
      final UploadController controller = createUploadController();
      if (controller == null)
         return;
      controller.addUploadListener(listener);
      controller.addUploadListener(new UploadController.UploadListener() {

         @Override
         public void uploadCancelled(TransferEvent event) {
            controllers.remove(controller);
         }

         @Override
         public void uploadFailed(TransferEvent event, int errorCode) {
            // A failed file in a batch that continues (continueTransfer true) keeps the controller
            // tracked until a later cancel, fail or last finish.
            if (event.continueTransfer == false)
               controllers.remove(controller);
         }

         @Override
         public void uploadFinished(TransferEvent event) {
            if (event.totalFileCount == event.currentFileIndex + 1) {
               controllers.remove(controller);
            }
         }

         @Override
         public void uploadPrepared(TransferEvent event) {
         }

         @Override
         public void uploadStarted(TransferEvent event) {
         }

         @Override
         public void uploading(TransferEvent event) {
         }
      });
      controller.setFileItem(item);
      // Unlike download, which passes the raw path, the upload destination is resolved through the
      // subclass's getIFile.
      controller.setDestDir(getIFile(destDirPath));
      controller.start();
      controllers.add(controller);
   }
}
