/*
 * Renders PDF pages to bitmaps and writes them out as PNG files for printing. printPages runs a
 * background thread that shows progress, renders each page through getPagePreview into a fresh
 * folder, and then sends that folder on in an intent. The folder is deleted instead when the user
 * cancels or an error stops the run. getPagePreview pauses the shared renderer's loading and asks
 * it to load the page with this object as observer. loadPage then blocks until pdfUpdate clears
 * the loading flag.
 */
package com.tf.thinkdroid.pdf.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;

import com.tf.thinkdroid.pdf.pdf.CpdfRender;
import com.tf.thinkdroid.pdf.render.ColorMode;
import com.tf.thinkdroid.pdf.render.PDFObserver;
import com.tf.thinkdroid.pdf.render.RenderComps;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.XYDimension;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

public class PrintManager implements PDFObserver {
    private CpdfRender pdfRender;
    /**
     * Guarded by this object's monitor and cleared by pdfUpdate.
     */
    private boolean loading;
    /**
     * Set from the progress dialog's cancel callback and checked by the worker thread before each
     * page.
     */
    private boolean cancelled;

    PrintManager(CpdfRender pdfRender) {
        this.pdfRender = pdfRender;
    }

    private Vector loadPage(int pageNum, int width, int height) {
        try {
            synchronized (this) {
                // The flag is set under the monitor before the load starts. pdfUpdate needs the
                // same monitor to clear it, so a callback that arrives before wait is not lost.
                loading = true;
                pdfRender.loadPdfPage(
                    pageNum,
                    pageNum,
                    pageNum,
                    300,
                    300,
                    300,
                    300,
                    width,
                    height,
                    false,
                    false,
                    false
                );
                // wait until pdfUpdate reports the page as finished or failed
                while (loading)
                    wait();
            }
        }
        catch (Exception e) { }
        // Any exception during the wait is swallowed, and the objects loaded so far are returned.
        return pdfRender.getObjs(pageNum);
    }

    public Bitmap getPagePreview(int pageNum, Rect r) {
        pdfRender.pauseLoading(this);

        Vector objs = loadPage(pageNum, r.width(), r.height());
        XYDimension size = pdfRender.getPageDimensions(pageNum, 300, 300);
        // For r 600x800 and a page size of 2550x3300, the zoom is min(70, 72) = 70, giving a
        // 595x770 bitmap that keeps the page's aspect ratio inside r.
        int zoom = Math.min(r.width()*300/size.width, r.height()*300/size.height);
        int w = size.width*zoom/300;
        int h = size.height*zoom/300;

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        RenderComps rc = new RenderComps(canvas, paint, bitmap, null);
        RenderComps rcBullet = pdfRender.getGlyphRenderComps();
        ColorMode cm = new ColorMode();
        canvas.drawColor(cm.backColor);

        try {
            rc.setParms(zoom, 300, 0, 0, new XYRect(0, 0, w, h), null, null, cm);
            // Render errors stop the loop, but the partly drawn bitmap is still returned.
            int n = objs.size();
            for (int i = 0; i < n; i++)
                ((RenderObj) objs.elementAt(i)).render(rc, rcBullet);
        }
        catch (Error e) { }
        catch (Exception e) { }

        // Gives the renderer back to the loading that was paused above.
        pdfRender.resumeLoading();

        return bitmap;
    }

    // PDFObserver

    public boolean pdfCancelled() {
        return false;
    }

    public void pdfUpdate(int type, int num) {
        // Types 15, 5 and 14 end the wait in loadPage. Other types are ignored.
        if (type == 15 || type == 5 || type == 14) {
            synchronized (this) {
                loading = false;
                notify();
            }
        }
    }

    // printing

    void printPages(final Activity a, final String fileName, final int startPageNum, final int endPageNum, final int dpi) {
        final ProgressDialog progressDlg = ProgressDialog.show(a, null, null, true, true, new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                cancelled = true;
            }
        });

        new Thread() {
            public void run() {
                String f = fileName.endsWith(".pdf") ? fileName.substring(0, fileName.length()-4) : new String(fileName);
                boolean succeeded = false;
                // The output folder is named after the title, without its .pdf suffix.
                final String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".seltatec" + File.separator + "print" + File.separator + f + File.separator;
                File dir = new File(path);
                try {
                    if (dir.exists()) {
                        // Old output from an earlier run is removed first.
                        FileOperation.deleteDirectory(dir);
                    }

                    dir.mkdirs();
                    for (int i = startPageNum; i <= endPageNum; i++) {
                        if (cancelled)
                            break;

                        final String msg = Utils.replace(a, "tfp_preparing_page", "%1", Integer.toString(i));
                        a.runOnUiThread(new Runnable() {
                            public void run() {
                                progressDlg.setMessage(msg);
                            }
                        });

                        // For a page width of 61200 at dpi 150, the width is 61200*150/72/100 =
                        // 1275 pixels.
                        int w = pdfRender.getPageWidth(i) * dpi / 72 / 100;
                        int h = pdfRender.getPageHeight(i) * dpi / 72 / 100;
                        Rect r = new Rect(0, 0, w, h);
                        Bitmap bitmap = getPagePreview(i, r);
                        // Create a file to write bitmap data
                        File f2 = new File(path + f + "-" + i + ".png");
                        // Each page is written as f-i.png inside the folder.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100 /* quality */, new FileOutputStream(f2));
                        bitmap.recycle();
                    }
                    succeeded = true;
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                catch (Error e) {
                    e.printStackTrace();
                }
                finally {
                    // The dialog is dismissed on the UI thread whether the run succeeded or not.
                    a.runOnUiThread(new Runnable() {
                        public void run() {
                            progressDlg.dismiss();
                        }
                    });

                    // A run that is cancelled or fails leaves no output folder behind.
                    if (cancelled || !succeeded) {
                        FileOperation.deleteDirectory(dir);
                    } else {
                        Intent sendIntent = new Intent("com.sec.android.app.mobileprint.PRINT");
                        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(dir));
                        a.startActivity(sendIntent);
                    }
                }
            }
        }.start();
    }
}
