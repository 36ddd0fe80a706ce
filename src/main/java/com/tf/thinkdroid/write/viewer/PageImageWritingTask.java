/*
 * Renders a range of document pages to PNG files in the background, one file per page named
 * page_<index>.png in a given directory. doInBackground unpacks positional parameters (activity,
 * directory, scale, first and last index). writePageImages then sets the root view's zoom to the
 * scale, paints each page into an RGB_565 bitmap in print mode, compresses it and publishes
 * progress. Afterwards it restores the original zoom. The task result is the count of pages
 * written, or the exception that stopped the run.
 */
package com.tf.thinkdroid.write.viewer;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.renderer.Renderer;
import com.tf.thinkdroid.common.concurrent.CallbackAsyncTask;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.write.util.Converter;
import com.tf.write.view.AbstractView;
import com.tf.write.view.DocumentView;

import com.tf.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.CancellationException;

public class PageImageWritingTask extends CallbackAsyncTask<Object, Integer, Object> {
    
    
    /**
     * Returns how many pages were saved. A failure on one page is logged and skipped, so the count
     * can be lower than the size of the range. Returns zero when there is no document view or no
     * pages.
     */
    private int writePageImages(WriteActivity writeActivity, String destDir, Float pixelUnitsPerInch, Integer fromIndex, Integer toIndex) {
        int successCount = 0;
        DocumentView documentView = writeActivity.getRootView().getDocumentView();
        if (documentView != null) {
            int totalPageCount = documentView.getViewCount();
            if (totalPageCount > 0) {
                // A missing or non-positive scale falls back to 1.
                if (pixelUnitsPerInch == null || pixelUnitsPerInch <= 0) {
                    pixelUnitsPerInch = 1f;
                }
                // Out-of-range or missing indices widen to the whole document. For example, with 5
                // pages, fromIndex 7 becomes 0 and a null toIndex becomes 4. If fromIndex still
                // ends above toIndex (3 and 1), the loop writes nothing.
                if (fromIndex == null || fromIndex < 0 || fromIndex >= totalPageCount) {
                    fromIndex = 0;
                }
                if (toIndex == null || toIndex < 0 || toIndex >= totalPageCount) {
                    toIndex = totalPageCount - 1;
                }
                
                WriteActivity activity = writeActivity;
                float originalZoom = activity.getRootView().getZoomFactor();
                // The zoom stays at the requested scale for the whole loop, and the finally block
                // restores originalZoom even on cancellation or an escaping exception.
                writeActivity.getRootView().setZoomFactor(pixelUnitsPerInch, true);
                // The clip area passed to paint starts at the origin and is unbounded, so no part
                // of a page is clipped away.
                final Rectangle rectangle = new Rectangle();
                rectangle.x = 0;
                rectangle.y = 0;
                // width, height are set to MAX.
                rectangle.width = Integer.MAX_VALUE;
                rectangle.height = Integer.MAX_VALUE;
                try {
                for (int i = fromIndex; i <= toIndex; i++) {
                    // Cancellation is checked once per page. The thrown exception passes through
                    // the zoom-restoring finally block and is caught in doInBackground, where it
                    // becomes the task result.
                    if (isCancelled()) {
                        throw new CancellationException();
                    }
                    AbstractView pageView = documentView.getView(i);
                    if (pageView != null) {
                        // The bitmap size is the page's zoomed size converted from twips to
                        // pixels.
                        int width = (int) Converter.twip2pixel(pageView.getZoomedWidth());
                        int height = (int) Converter.twip2pixel(pageView.getZoomedHeight());
                        TFLog.debug(Category.WRITE, "[PAGE_IMAGE_WRITING] Creating a bitmap size of: " + width + "x" + height);
                        final Bitmap bitmap = Bitmap.createBitmap(width, height, Config.RGB_565);
                        Canvas canvas = new Canvas(bitmap);
                        // The canvas is scaled by the same factor that was applied as the zoom.
                        canvas.scale(pixelUnitsPerInch, pixelUnitsPerInch);
                        Renderer renderer = activity.getRootView().getRendererFactory().newRenderer(canvas);
                        renderer.setPrintMode(true);
                        FileOutputStream out = null;
                        File imageFile = null;
                        // Failures while opening the file or painting are logged, and the loop
                        // continues with the next page. The stream is closed in the finally block
                        // either way.
                        try {
                            imageFile = new File(destDir, "page_" + i + ".png");
                            out = new FileOutputStream(imageFile);
                            // Negative zoomed offsets shift the page so its top-left corner lands
                            // at the bitmap origin.
                            pageView.paint(renderer, rectangle, -pageView.getZoomedX(), -pageView.getZoomedY());
                            // A page counts only if PNG compression reports success. The quality
                            // value is ignored for PNG, which is lossless.
                            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                                successCount++;
                            } else {
                                TFLog.debug(Category.WRITE, "[PAGE_IMAGE_WRITING] Failed on page[" + i + "]: Failed to compress the bitmap.");
                            }
                        } catch (Exception e) {
                            TFLog.error(Category.WRITE, "[PAGE_IMAGE_WRITING] Failed on page[" + i + "]: Caused by...", e);
                        } finally {
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e) {
                                    TFLog.debug(Category.WRITE, "[PAGE_IMAGE_WRITING] Failed to close a stream: " + imageFile, e);
                                }
                            }
                        }
                        // The bitmap is recycled after each attempt, successful or not, so its
                        // pixel memory is released before the next page.
                        bitmap.recycle();
                    } else {
                        TFLog.debug(Category.WRITE, "[PAGE_IMAGE_WRITING] Failed on page[" + i + "]: Null page.");
                    }
                    // Progress carries the current index with both range bounds and is published
                    // for null pages as well.
                    publishProgress(i, fromIndex, toIndex);
                }
                } finally {
                    writeActivity.getRootView().setZoomFactor(originalZoom, true);
                }
                
                TFLog.info(Category.WRITE, "[PAGE_IMAGE_WRITING] Finished successfully.");
            } else {
                TFLog.info(Category.WRITE, "[PAGE_IMAGE_WRITING] Failed: No page.");
            }
        } else {
            TFLog.info(Category.WRITE, "[PAGE_IMAGE_WRITING] Failed: No document.");
        }
        return successCount;
    }
    
    @Override
    protected Object doInBackground(Object... params) {
        TFLog.debug(Category.WRITE, "[PAGE_IMAGE_WRITING] Task started with parameters: " + Arrays.toString(params));
        WriteActivity writeActivity = null;
        String destDir = null;
        Float pixelUnitsPerInch = null;
        Integer fromIndex = null;
        Integer toIndex = null;
        // Parameters are positional: [0] WriteActivity, [1] destination directory String, [2]
        // Float scale, [3] Integer first index, [4] Integer last index. An argument of the wrong
        // type is left null while later ones are still read. A null scale or index later falls
        // back to a default in writePageImages.
        int length = params.length;
        if (length > 0) {
            Object param = params[0];
            if (param instanceof WriteActivity) {
                writeActivity = (WriteActivity) param;
            }

            if (length > 1) {
                param = params[1];
                if (param instanceof String) {
                    destDir = (String) param;
                }
                if (length > 2) {
                    param = params[2];
                    if (param instanceof Float) {
                        pixelUnitsPerInch = (Float) param;
                    }
                    if (length > 3) {
                        param = params[3];
                        if (param instanceof Integer) {
                            fromIndex = (Integer) param;
                        }
                        if (length > 4) {
                            param = params[4];
                            if (param instanceof Integer) {
                                toIndex = (Integer) param;
                            }
                        }
                    }
                }
            }
        }
        Object result;
        // Without an activity or a directory, the result is an IllegalArgumentException that is
        // returned rather than thrown. Exceptions from writing are returned the same way, so the
        // result is either an Integer count or an exception.
        if (writeActivity != null && destDir != null) {
            try {
                result = writePageImages(writeActivity, destDir, pixelUnitsPerInch, fromIndex, toIndex);
            } catch (Exception e) {
                result = e;
            }
        } else {
            result = new IllegalArgumentException("Activity and destination directory should be provided.");
        }
        TFLog.debug(Category.WRITE, "[PAGE_IMAGE_WRITING] Task finished with result: " + result);
        return result;
    }
}
