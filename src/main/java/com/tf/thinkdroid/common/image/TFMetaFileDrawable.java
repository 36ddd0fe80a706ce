/*
 * Renders a metafile lazily. The constructor wraps the binary in a picture board. The first draw
 * with usable state renders it once into a PictureDrawable, sized from the bounds, the original
 * size and an optional maximum size. After a successful render the board is flushed and dropped,
 * so later draws only replay the cached Picture and take intrinsic sizes from it. An
 * OutOfMemoryError stops further attempts, while other errors keep the board so the next draw
 * tries again.
 */
package com.tf.thinkdroid.common.image;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Picture;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.util.Log;

import com.tf.common.imageutil.TFImageProperties;
import com.tf.common.imageutil.util.TFImageFormatManager;
import com.seltatec.io.RoBinary;

import java.awt.Dimension;

public final class TFMetaFileDrawable extends Drawable {
    
    IMetaPictureBoard pb;
    
    /**
     * Cleared only after an OutOfMemoryError, so a render that ran out of memory is not retried on
     * every draw.
     */
    private boolean retry = true;
    
    /**
     * current drawing is performing now.
     */
    private boolean drawing = false;
    
    /**
     * total bounds
     */
    Rect bounds;
    
    /**
     * Zero or less means no limit in that dimension; set through setMaximumSize.
     */
    private int maxWidth;
    
    private int maxHeight;
    
    /**
     * drawable rendered from the meta file.
     */
    Drawable drawable;
    
    /**
     * TFMetaFile data.
     * 
     * @param bin
     */
    public TFMetaFileDrawable(RoBinary bin) {
        try {
            // The format is detected from the data itself; if this fails pb stays null and draw
            // paints nothing.
            pb = new TFMetaPictureBoardWrapper(bin, TFImageFormatManager.getImageFormatType(bin));
        } catch (Throwable th) {
            Log.e("TFMetaFileDrawable", "Error creating PictureBoard for MetaFile");
            th.printStackTrace();
        }
    }
    
    public final void draw(Canvas canvas) {
        Rect bounds = copyBounds();
        
        if (pb != null) {
            // drawing keeps a draw call made while a render is in progress from starting a second
            // render.
            if (retry && !drawing) {
                if (drawable == null) { // drawable is null
                    this.bounds = bounds;
                    drawing = true;
                    int boundW = bounds.width();
                    int boundH = bounds.height();
                    // With a zero height this is Infinity, or NaN when both sides are zero; the
                    // steps below collapse a side to 0 in either case, and the 300x300 fallback
                    // then applies.
                    float back = (float)boundW / boundH; // bounds direction
                    int w = pb.getOrgWidth();
                    int h = pb.getOrgHeight();

                    if (maxWidth > 0) {
                        w = Math.min(w, maxWidth);
                    }
                    if (maxHeight > 0) {
                        h = Math.min(h, maxHeight);
                    }

                    // The render size never exceeds the original size, after the maximum size has
                    // capped it, in either dimension.
                    if (boundW > w) {
                        boundW = w;
                    }
                    if (boundH > h) {
                        boundH = h;
                    }
                    // The other side is derived from the capped one to keep the bounds' ratio:
                    // bounds 400x200 (back 2.0) with a 300x300 original clamp to 300x200, then the
                    // height becomes 300 / 2 = 150, giving 300x150.
                    if (back >= 1) {
                        boundH = (int)(boundW / back);
                    } else {
                        boundW = (int)(boundH * back);
                    }

                    if (boundW <= 0 || boundH <= 0) {
                        boundW = boundH = 300;
                    }

                    Dimension dim = new Dimension(boundW, boundH);
                    Drawable myDrawable;
                    try {
                        TFImageProperties properties = new TFImageProperties();
                        myDrawable = pb.getBufferedImage(dim.width, dim.height, properties);
                        pb.flush();
                        // The board is released after one successful render; from then on draw
                        // only replays the cached picture.
                        pb = null;
                        drawable = myDrawable;
                    } catch (Throwable th) {
                        if (th instanceof OutOfMemoryError) {
                            retry = false;
                        }
                        th.printStackTrace();
                    }
                    drawing = false;
                }
            }
        }
        
        if (drawable != null) { // if drawing is done draw image,
            // The cast requires the board to have returned a PictureDrawable; the picture is
            // stretched to the current bounds, which may differ from the size it was rendered at.
            Picture picture = ((PictureDrawable)drawable).getPicture();
            canvas.drawPicture(picture, bounds);
        }
    }
    
    /**
     * @see android.graphics.drawable.Drawable#setAlpha
     */
    public final void setAlpha(int alpha) {
    }
    
    /**
     * @see android.graphics.drawable.Drawable#setColorFilter
     */
    public final void setColorFilter(ColorFilter cf) {
    }
    
    /**
     * @see android.graphics.drawable.Drawable#getOpacity
     */
    public final int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
    
    /*
     * (non-Javadoc)
     * @see android.graphics.drawable.Drawable#getIntrinsicWidth()
     */
    public final int getIntrinsicWidth() {
        // Before rendering this reports the original metafile size. After rendering pb is null and
        // the rendered drawable's size is used. It is -1, meaning no intrinsic size, when neither
        // exists.
        if (drawable != null) {
            return drawable.getIntrinsicWidth();
        } else if (pb != null) {
            return pb.getOrgWidth();
        }
        return -1;
    }
    
    /*
     * (non-Javadoc)
     * @see android.graphics.drawable.Drawable#getIntrinsicHeight()
     */
    public final int getIntrinsicHeight() {
        if (drawable != null) {
            return drawable.getIntrinsicHeight();
        } else if (pb != null) {
            return pb.getOrgHeight();
        }
        return -1;
    }
    
    /**
     * Set the maximum size of this drawable.
     * <p>
     * Use this method to shrink the rendered image. If this method is not called, the image is
     * rendered at most in the original size.
     * 
     * @param width
     *            the maximum width
     * @param height
     *            the maximum height
     */
    public final void setMaximumSize(int width, int height) {
        // Takes effect only on the next render; a drawable that has already been rendered is not
        // redone.
        this.maxWidth = width;
        this.maxHeight = height;
    }
}
