/*
 * Hands a directory of written page files to an external print activity by wrapping its path in a
 * file Uri and sending it as EXTRA_STREAM of the custom print action; a null directory is rejected
 * with IllegalArgumentException.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tf.base.TFLog;

import java.io.File;

/**
 * The utilities for a print feature.
 */
class PrintUtils {

  static void printForSamsungPrinter(Context context, String dir) {
    if (dir == null)
      throw new IllegalArgumentException("Directory should be provided.");
    TFLog.debug(TFLog.Category.WRITE, "[PRINT] Starting Samsung Mobile Printer activity with the path: " + dir);
    
    Uri u = Uri.fromFile(new File(dir));
    Intent intent = new Intent("com.sec.android.app.mobileprint.PRINT");
    intent.putExtra(Intent.EXTRA_STREAM, u);
    context.startActivity(intent);
  }

}
