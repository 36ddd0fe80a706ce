/*
 * Renders a small PNG preview of the document an activity opened from a file: URI, stamps a
 * file-type icon in its top-left corner, and writes it as thumbnail.png in the cache directory
 * FileUtils derives for that URI. It then broadcasts a SAVE_THUMBNAIL action carrying the document
 * URI. The thumbnail size is held in static fields, which initThumbnailSize shrinks by 8 pixels
 * once per process before first use, so every call after that produces 56x56 images.
 * getProductTypeBitmap supplies the icon, chosen by file extension and scaled to 16x16.
 */
package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;

import com.tf.thinkdroid.common.app.TFActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ThumbnailUtils {
    /**
     * Not final: initThumbnailSize lowers both sizes by 8 the first time a thumbnail is saved.
     */
    private static int THUMBNAIL_WIDTH = 64;
    private static int THUMBNAIL_HEIGHT = 64;
    private static int TYPE_ICON_WIDTH = 16;
    private static int TYPE_ICON_HEIGHT = 16;
    /**
     * Guards that one-time shrink; being static, it stays set for every later call in the process.
     */
    private static boolean init = false;

    /**
     * get Product type bitmap
     */
    private static Bitmap getProductTypeBitmap(Activity baseActivity) {
        // saveThumbnail calls this only after checking that the intent and its data are non-null.
        // Extensions ProductUtils does not classify as word-processor, spreadsheet or presentation
        // files give null, and the caller then draws no badge.
        Intent intent = baseActivity.getIntent();
        Uri data = intent.getData();
        String sPath = data.getPath();
        final String ext = FileUtils.getExtension(sPath);
        Bitmap bitmap = null;

        if (ProductUtils.isWriteExtension(ext)) {
            bitmap = ImageUtils.getBitmapFromPath("/res/drawable/ic_file_doc_32.png");
        } else if (ProductUtils.isCalcExtension(ext)) {
            bitmap = ImageUtils.getBitmapFromPath("/res/drawable/ic_file_xls_32.png");
        } else if (ProductUtils.isShowExtension(ext)) {
            bitmap = ImageUtils.getBitmapFromPath("/res/drawable/ic_file_ppt_32.png");
        }

        if (bitmap != null) {
            // The unscaled source is recycled at once because only the scaled copy is returned and
            // drawn.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, TYPE_ICON_WIDTH, TYPE_ICON_HEIGHT, false);
            bitmap.recycle();
            bitmap = scaled;
        }

        return bitmap;
    }

    /**
     * resize thumbnail size
     * @param activity the activity
     */
    private static void initThumbnailSize(Activity activity) {
        // resize thumbnail for draw product type
        if (!init) {
            // Example: 64 - 8 = 56, so thumbnails become 56x56. Without the init flag, each call
            // would shrink them by a further 8.
            int w = THUMBNAIL_WIDTH - 8;
            int h = THUMBNAIL_HEIGHT - 8;
            THUMBNAIL_WIDTH = w;
            THUMBNAIL_HEIGHT = h;
            init = true;
        }
    }

    /**
     * generate application thumbnail
     * @param baseActivity TFActivity
     */
    public static void saveThumbnail(TFActivity baseActivity) {
        // A null page makes the other overload cast the activity to TFActivity, so callers of this
        // overload must pass one.
        saveThumbnail(baseActivity, null);
    }

    /**
     * Also serves a viewer that is no TFActivity (the PDF viewer): it hands in its page drawn
     * whole, which is scaled to the thumbnail's width, its bottom cut off. With page null the
     * TFActivity draws the thumbnail.
     */
    public static void saveThumbnail(Activity baseActivity, Bitmap page) {
        // Only documents opened through a file: URI get a thumbnail; a missing intent or missing
        // data returns silently.
        final Intent intent = baseActivity.getIntent();
        if (intent == null) {
            return;
        }
        final Uri data = intent.getData();
        if (data == null || !data.getScheme().equals("file")) {
            return;
        }

        initThumbnailSize(baseActivity);

        // With no page, the TFActivity renders at thumbnail size and may return null, in which
        // case nothing is written or broadcast. Otherwise a blank ARGB bitmap is filled below.
        Bitmap thumbnailBitmap = page == null ? ((TFActivity) baseActivity).getThumbnail(THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT)
                : Bitmap.createBitmap(THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT, Bitmap.Config.ARGB_8888);
        if (page != null) {
            Canvas canvas = new Canvas(thumbnailBitmap);
            // Example: a page 1120 pixels wide gives scale 56 / 1120 = 0.05. Height scales by the
            // same factor, so whatever exceeds 56 pixels after scaling falls outside the canvas.
            float scale = (float) THUMBNAIL_WIDTH / page.getWidth();
            canvas.scale(scale, scale);
            canvas.drawBitmap(page, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        if (thumbnailBitmap != null) {
            try {
                String cacheBaseDir = FileUtils.getCacheBaseDirFor(baseActivity.getContentResolver(), data);
                // The name is fixed, so each cache directory holds one thumbnail, overwritten on
                // every save.
                String filename = "thumbnail" + ".png";
                String path = cacheBaseDir + filename;

                File thumbnailFile = new File(path);
                // The directory is only ensured when the file is missing, since an existing file
                // implies an existing directory.
                if (!thumbnailFile.exists()) {
                    FileUtils.ensureDirectory(cacheBaseDir);
                    thumbnailFile.createNewFile();
                }

                OutputStream osThumbnail = new FileOutputStream(thumbnailFile);

                // The badge is drawn onto the thumbnail before compressing, so the saved PNG
                // includes it.
                Bitmap productTypeBitmap = getProductTypeBitmap(baseActivity);
                if (productTypeBitmap != null) {
                    Canvas canvas = new Canvas(thumbnailBitmap);
                    Paint p = new Paint();
                    p.setColor(Color.DKGRAY);
                    p.setAlpha(127);
                    // A half-transparent dark-gray backing square spans (2,2) to (16,18), matching
                    // the 16x16 icon, which is then drawn at (1,3) over it.
                    canvas.drawRect(2, 2, TYPE_ICON_WIDTH, TYPE_ICON_HEIGHT + 2, p);

                    RectF rectF = new RectF(1, 3, 1, 3);
                    canvas.drawBitmap(productTypeBitmap, rectF.left, rectF.top, new Paint());
                }
                // PNG is lossless, so Android ignores the quality value of 100.
                thumbnailBitmap.compress(Bitmap.CompressFormat.PNG, 100, osThumbnail);
                osThumbnail.close();

                if (productTypeBitmap != null) {
                    productTypeBitmap.recycle();
                }
                // Both bitmaps are recycled after compression and must not be touched afterwards.
                thumbnailBitmap.recycle();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // This sits outside the try, so the broadcast goes out even when writing failed with
            // an IOException. Receivers get the document URI, not the thumbnail path.
            Intent i = new Intent();
            i.setAction("com.tf.intent.action.SAVE_THUMBNAIL");
            i.addCategory("com.tf.intent.category.DEFAULT");
            i.setData(data);
            baseActivity.sendBroadcast(i);
        }
    }
}
