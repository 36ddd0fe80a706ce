/*
 * Asks an HTTP update server whether a newer build of the running package exists and, if the user
 * agrees, downloads it as new.apk and offers it for install through a notification. startUpdate
 * runs checkUpdate on a new thread, which compares the server's version number with the installed
 * versionCode and posts the progress, confirm and message runnables to a Handler created in the
 * constructor. The confirm dialog sends its button clicks to onClick on this instance; OK starts
 * download on another thread. That thread streams the APK, reports progress in notification 1,
 * checks the package name and signatures against the installed package, and points the final
 * notification at an install intent. The threads and the UI runnables share state through message,
 * isInterrupted and downloadSuccess.
 */
package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Handler;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public class Updater implements DialogInterface.OnClickListener {
  private Context context;
  private ProgressDialog dlg;
  private final NotificationManager nm;
  private Handler handler;
  private String packageName;
  private int versionCode;
  private File apk;
  /**
   * Text for showMessage and showToast, written by the background runnables just before they post
   * those runnables.
   */
  private String message = null;
  /**
   * Set when the progress dialog stops; checkUpdate then skips the confirm dialog and the final
   * dialogs. Only ever set to true, so one Updater serves a single check.
   */
  private boolean isInterrupted;
  private boolean downloadSuccess;
  private Notification notification;
  private RemoteViews remoteViews;
  private Toast toast;
  private PendingIntent contentIntent;

  private Updater(Context context) {
    this.context = context;
    // A Handler created without a Looper binds to the constructing thread, so posted UI runnables
    // run there; that thread must have a Looper, normally the UI thread.
    this.handler = new Handler();
    this.dlg = new ProgressDialog(context) {
      // onStop also fires for the cancel() calls in hideProgress and showMessage, not only when
      // the user backs out.
      protected void onStop() {
        super.onStop();
        isInterrupted = true;
      }
    };

    nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  private boolean checkForUpdates() throws SocketException, IOException {
    String packageName = context.getPackageName();

    PackageManager pm = context.getPackageManager();

    try {
      // The installed versionCode is the baseline for the comparison and is also sent in the
      // user-agent header, e.g. "thinkdroid/R57".
      PackageInfo info = pm.getPackageInfo(packageName, 0);
      this.versionCode = info.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return false;
    }

    this.packageName = packageName;
    String p = "http://updates.example:8080/updater/check?packageid=" + this.packageName;
    URL url = new URL(p);

    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    conn.setRequestProperty("user-agent", "thinkdroid/R" + versionCode);
    // A 30-second connect or read timeout surfaces as SocketTimeoutException, which checkUpdate
    // reports as connection refused.
    conn.setConnectTimeout(30000);
    conn.setReadTimeout(30000);

    InputStream in = conn.getInputStream();
    if (in != null) {
      StringBuffer sb = new StringBuffer();
      InputStreamReader ir = new InputStreamReader(in, "UTF-8");

      // The whole body is read character by character and should be one integer version code, e.g.
      // "58" against an installed 57 means an update.
      for (int c = -1; (c = ir.read()) != -1;) {
        sb.append((char) c);
      }

      ir.close();
      String str = sb.toString().trim();

      if (str == null || str == "") {
        return false;
      }

      int newVersion = 0;
      try {
        // A body that is not a number, such as an error page, returns false, which checkUpdate
        // reports as up to date.
        newVersion = Integer.valueOf(str);
      } catch (NumberFormatException e) {
        e.printStackTrace();
        return false;
      }

      return newVersion > versionCode;
    }

    return false;
  }

  private Runnable checkUpdate = new Runnable() {
    public void run() {
      // The progress dialog is posted first so it shows while this background thread waits on the
      // network.
      handler.post(showProgress);
      try {
        boolean hasNewVersion = checkForUpdates();
        if (hasNewVersion) {
          // If the user dismissed the progress dialog during the check, no confirm dialog appears;
          // the early return also skips the final posts.
          if (isInterrupted) {
            return;
          }
          confirmUpdate();
        } else {
          message = getString("updater_uptodate");
        }
      } catch (SocketException e) {
        // SocketException, UnknownHostException and SocketTimeoutException all extend IOException,
        // so they must be caught before the general IOException branch, which reports a failed
        // update instead.
        e.printStackTrace();
        message = getString("msg_connection_refused");
      } catch (UnknownHostException e) {
        e.printStackTrace();
        message = getString("msg_connection_refused");
      } catch (SocketTimeoutException e) {
        e.printStackTrace();
        message = getString("msg_connection_refused");
      } catch (IOException e) {
        e.printStackTrace();
        message = getString("updater_update_failed");
      }
      // On the update-available path message is still null, so only the progress dialog is hidden
      // and the confirm dialog posted earlier stays up.
      if (!isInterrupted) {
        if (message != null) {
          handler.post(showMessage);
        }
        handler.post(hideProgress);
      }
    }
  };

  private void confirmUpdate() {
    // Posts the Runnable field of the same name to the UI thread; the method and the field share
    // the name.
    handler.post(confirmUpdate);
  }

  private boolean downloadApk() throws SocketException, IOException {
    String p = "http://updates.example:8080/updater/download?packageid=" + this.packageName;
    URL url = new URL(p);
    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    conn.setRequestProperty("user-agent", "thinkdroid/R" + versionCode);
    conn.setConnectTimeout(30000);
    conn.setReadTimeout(30000);

    InputStream is = conn.getInputStream();
    if (is != null) {

      // Used only to turn bytes read into a percentage for the notification.
      long totalSize = conn.getContentLength();

      // Each download overwrites new.apk in the app's private files directory, the same path
      // createInstallIntent and clear use.
      FileOutputStream fos = context.openFileOutput("new.apk", Context.MODE_WORLD_READABLE);
      byte[] b = new byte[4096];
      int len;
      long totalRead = 0;
      long lastNotificationTime = 0;
      int lastNotifiedTotalRead = 0;
      while ((len = is.read(b)) > 0) {
        fos.write(b, 0, len);

        totalRead += len;
        long currentTime = System.currentTimeMillis();

        // notify if last notification was over 1500ms ago and more than 4KB have been read
        if ((totalRead - lastNotifiedTotalRead) > 4096 && (currentTime - lastNotificationTime) > 1500) {
          lastNotifiedTotalRead = (int) totalRead;
          int progressPercent = (int) ((lastNotifiedTotalRead / (float) totalSize) * 100);
          downloadNotificationUpdated(progressPercent);

          lastNotificationTime = currentTime;
        }
      }

      is.close();
      fos.close();

      File downloaded = context.getFileStreamPath("new.apk");
      // An APK that fails the package check is deleted, so the install notification never points
      // at it.
      if (!matchesInstalledPackage(downloaded)) {
        context.deleteFile("new.apk");
        return false;
      }

      return true;
    }

    return false;
  }

  private boolean matchesInstalledPackage(File file) {
    PackageManager pm = context.getPackageManager();
    // Both checks must pass: the archive's package name equals the running one, and both sides
    // have non-empty signature arrays. An unreadable archive returns null and fails here.
    PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
        PackageManager.GET_SIGNATURES);
    if (archive == null || archive.signatures == null || archive.signatures.length == 0
        || !packageName.equals(archive.packageName)) {
      return false;
    }
    try {
      PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
      if (installed.signatures == null || installed.signatures.length == 0) {
        return false;
      }
      List<Signature> expected = Arrays.asList(installed.signatures);
      List<Signature> actual = Arrays.asList(archive.signatures);
      // Containment both ways treats the signatures as sets, so order does not matter but every
      // certificate must appear on both sides.
      return expected.containsAll(actual) && actual.containsAll(expected);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
      return false;
    }
  }

  private Runnable download = new Runnable() {
    public void run() {
      try {
        message = getString("updater_download_started");

        handler.post(showToast);
        // The start toast and the download notification appear before any network traffic.
        downloadNotificationStarted();

        boolean success = downloadApk();
        if (success) {
          message = getString("updater_download_completed");
          downloadSuccess = true;
        } else {
          message = getString("updater_update_failed");
          downloadSuccess = false;
        }
      } catch (SocketException e) {
        e.printStackTrace();
        message = getString("msg_connection_refused");
        downloadSuccess = false;
      } catch (UnknownHostException e) {
        e.printStackTrace();
        message = getString("msg_connection_refused");
        downloadSuccess = false;
      } catch (SocketTimeoutException e) {
        e.printStackTrace();
        message = getString("msg_connection_refused");
        downloadSuccess = false;
      } catch (IOException e) {
        e.printStackTrace();
        message = getString("updater_update_failed");
        downloadSuccess = false;
      }

      // Runs after success or any caught failure; the toast text is reused in the final
      // notification.
      handler.post(showToast);
      downloadNotificationFinished();
    }
  };

  private Runnable showProgress = new Runnable() {
    public void run() {
      // The dialog text is set on every show, from the string resource found by name.
      dlg.setMessage(getString("updater_check"));
      dlg.show();
    }
  };

  private Runnable hideProgress = new Runnable() {
    public void run() {
      if (dlg.isShowing()) {
        dlg.cancel();
      }
    }
  };

  private Runnable showMessage = new Runnable() {
    public void run() {
      if (dlg.isShowing()) {
        dlg.cancel();
      }

      if (isParentActivityFinishing()) {
        // if parent activity was already finishing, prevent dialog window leak.
        return;
      }

      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setTitle(getString("app_name")).setMessage(message).setPositiveButton(getString("ok"),
          null).show();
    }
  };

  private boolean isParentActivityFinishing() {
    if (context instanceof Activity) {
      return ((Activity) context).isFinishing();
    }

    return false;
  }

  private Runnable confirmUpdate = new Runnable() {
    public void run() {
      if (!isParentActivityFinishing()) {
        // if parent activity is not finishing then show dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // also, if parent activity was finishing, dialog will be not ouputted.
        // this is to avoid window leak.
        builder.setTitle(getString("app_name")).setMessage(getString("updater_confirm_update"))
            .setPositiveButton(getString("ok"), Updater.this).setNegativeButton(
                getString("cancel"), Updater.this);

        builder.show();
      }
    }
  };

  private Runnable showToast = new Runnable() {
    public void run() {

      if (toast == null) {
        // A single toast is created on the application context and reused, so the completion text
        // replaces the start text on the same toast.
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG);
      } else {
        toast.setText(message);
      }

      toast.show();
    }
  };

  private Intent createInstallIntent() {
    // Uses the same private path downloadApk wrote to; the result is also kept in the apk field.
    apk = context.getFileStreamPath("new.apk");

    Intent i = new Intent();
    i.setAction(Intent.ACTION_VIEW);
    i.addCategory(Intent.CATEGORY_DEFAULT);

    // The MIME type comes from the apk extension through MimeTypeMapper, letting an installer
    // match the ACTION_VIEW intent.
    String type = MimeTypeMapper.getMimeTypeFromExtension(FileUtils.getExtension(apk.getName()));
    i.setDataAndType(Uri.fromFile(apk), type);

    return i;
  }

  /*
   * the methods marked as downloadNotification*() are for notification for downloading apk.
   */
  private void downloadNotificationFinished() {
    PendingIntent contentIntent;
    if (downloadSuccess) {
      Intent installIntent = createInstallIntent();
      contentIntent = PendingIntent.getActivity(context, 0, installIntent, 0);
    } else {
      // A failed download gets an empty intent, so the notification still has a content intent but
      // no real target.
      contentIntent = PendingIntent.getActivity(context, 0, createDummyIntent(), 0);
    }

    int icon = android.R.drawable.stat_sys_download_done;
    notification.icon = icon;
    // setLatestEventInfo replaces the custom progress view with the standard layout showing the
    // app name and the final message.
    notification.setLatestEventInfo(context, getString("app_name"), message, contentIntent);
    // Notification id 1 is shared by the started, updated and finished calls, so each call
    // replaces the one entry.
    nm.notify(1, notification);
  }

  private Intent createDummyIntent() {
    return new Intent();
  }

  private RemoteViews createNotificationContentView() {
    String packageName = context.getPackageName();

    // make the custom notification view.
    remoteViews = new RemoteViews(packageName, getId("stat_updater_notification", "layout"));

    remoteViews.setImageViewResource(getId("stat_icon", "id"),
        android.R.drawable.stat_sys_download);
    remoteViews.setTextViewText(getId("stat_title", "id"), getString("app_name"));

    return remoteViews;
  }

  private void downloadNotificationStarted() {
    int icon = android.R.drawable.stat_sys_download;

    // make the notification without ticker text, stamped with the current time.
    notification = new Notification(icon, null, System.currentTimeMillis());
    notification.contentView = createNotificationContentView();

    contentIntent = PendingIntent.getActivity(context, 0, createDummyIntent(), 0);
    notification.contentIntent = contentIntent;

    nm.notify(1, notification);
  }

  private void downloadNotificationUpdated(int rate) {
    remoteViews.setTextViewText(getId("stat_rate", "id"), rate + "%");
    // The same rate drives the percentage label and a determinate bar with maximum 100.
    remoteViews.setProgressBar(getId("stat_progressbar", "id"), 100, rate, false);

    notification.contentView = remoteViews;
    notification.contentIntent = contentIntent;

    nm.notify(1, notification);
  }

  private String getString(String key) {
    return ResourceUtils.getString(context, key);
  }

  private int getId(String name, String type) {
    return ResourceUtils.getId(context, name, type);
  }

  public static void clear(Context context) {
    // Removes any leftover new.apk; Context.deleteFile just returns false when the file is absent.
    context.deleteFile("new.apk");
  }

  public static void update(Context context) {
    Updater updater = new Updater(context);
    // Each call builds a fresh Updater with its own dialog and flags.
    updater.startUpdate();
  }

  public void startUpdate() {
    new Thread(checkUpdate).start();
  }

  public void onClick(DialogInterface dialog, int which) {
    // OK starts the download off the UI thread, Cancel posts hideProgress, and any other button
    // value is ignored.
    if (which == DialogInterface.BUTTON_POSITIVE) {
      new Thread(download).start();
    } else if (which == DialogInterface.BUTTON_NEGATIVE) {
      handler.post(hideProgress);
    }
  }

}
