/*
 * Turns pictures from a shape's blip store into Android drawables and bitmaps, and recolours
 * pattern pictures into two-colour bitmaps. The blip store is found through the shape's drawing
 * container and that container's group container. getBitmap and getPatternBitmap both call
 * useBlipStoreOf first, so the two static caches only hold entries for the store of the most
 * recent shape. getPatternBitmap takes its source pixels from getBitmap.
 */
package com.tf.thinkdroid.drawing.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.common.image.ImageManager;

import java.util.HashMap;

public final class DrawingImageManager {
    /**
     * Keyed by picture index and, like patternCaches, holding the pictures of one blip store at a
     * time. Both are emptied only when a shape of another blip store asks for a bitmap.
     */
    private static final HashMap<Integer, Bitmap> caches = new HashMap<Integer, Bitmap>();

    /**
     * The store whose pictures caches and patternCaches now hold. It starts null, and a shape
     * whose store can't be found also yields null, which is compared like any other store.
     */
    private static IBlipStore cachedBlipStore;

    private static final HashMap<PatternImageKey, Bitmap> patternCaches = new HashMap<PatternImageKey, Bitmap>();

    /**
     * Returns null when the shape has no drawing container or that container has no group
     * container.
     */
    private static IBlipStore getBlipStore(IShape shape) {
        IBlipStore blipStore = null;
        IDrawingContainer dc = shape.getContainer();
        if (dc != null) {
            IDrawingGroupContainer dgc = dc.getDrawingGroupContainer();

            if (dgc != null) {
                blipStore = dgc.getBlipStore();
            }
        }
        return blipStore;
    }

    public static Drawable getDrawable(int picIndex, IShape shape) {
        IBlipStore blipStore = getBlipStore(shape);
        return getDrawable(picIndex, blipStore);
    }

    /**
     * Empties the caches when the shape belongs to another blip store than the cached bitmaps.
     */
    private static void useBlipStoreOf(IShape shape) {
        IBlipStore blipStore = getBlipStore(shape);
        // This is an identity comparison, so two distinct store objects clear the caches even if
        // they hold equal pictures.
        if (blipStore != cachedBlipStore) {
            caches.clear();
            patternCaches.clear();
            cachedBlipStore = blipStore;
        }
    }

    public static Bitmap getBitmap(int picIndex, IShape shape) {
        useBlipStoreOf(shape);
        Bitmap imgsrc = caches.get(picIndex);
        if (imgsrc == null) {
            Drawable drawable = getDrawable(picIndex, shape);
            if (drawable != null) {
                // A BitmapDrawable's own bitmap is returned as is and isn't put in caches; only
                // bitmaps drawn below are cached.
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bd = (BitmapDrawable) drawable;
                    imgsrc = bd.getBitmap();
                } else {
                    int dibHeight = drawable.getIntrinsicHeight();
                    int dibWidth = drawable.getIntrinsicWidth();

                    // Drawables without an intrinsic size, reported as -1 or 0, yield null.
                    if (dibHeight > 0 && dibWidth > 0) {
                        try {
                            // Each side is capped at 400 and the drawable is stretched to the
                            // capped bounds, so a 1000x300 drawable becomes a 400x300 bitmap
                            // squeezed horizontally.
                            int incomeImageWidth = Math.min(dibWidth, 400);
                            int incomeImageHeight = Math.min(dibHeight, 400);

                            imgsrc = Bitmap.createBitmap(incomeImageWidth, incomeImageHeight,
                                    Bitmap.Config.ARGB_4444);
                            Canvas canvas = new Canvas(imgsrc);
                            drawable.setBounds(0, 0, incomeImageWidth, incomeImageHeight);
                            drawable.draw(canvas);
                            caches.put(picIndex, imgsrc);
                        } catch (Throwable e) {
                            e.printStackTrace();
                            if (imgsrc != null) {
                                imgsrc.recycle();
                                imgsrc = null;
                            }
                        }
                    }
                }
            }
        }
        return imgsrc;
    }

    public static Drawable getDrawable(int picIndex, IBlipStore blipStore) {
        TFPicture image = null;
        if (blipStore != null) {
            image = blipStore.getImage(picIndex);
        }
        return ImageManager.getOptimizedInstance().getDrawable(image, picIndex);
    }

    /**
     * The pattern picture at picIndex drawn in two colours: its dark pixels in the fore colour
     * (black when null), its light pixels in the back colour (white when null).
     */
    public static Bitmap getPatternBitmap(int picIndex, IShape shape, java.awt.Color foreColor, java.awt.Color backColor) {
        useBlipStoreOf(shape);
        PatternImageKey key = new PatternImageKey(picIndex, foreColor, backColor);
        Bitmap pattern = patternCaches.get(key);
        if (pattern == null) {
            Bitmap source = getBitmap(picIndex, shape);
            if (source == null) {
                return null;
            }
            // getRGB includes alpha, so a colour's transparency carries into the pattern.
            int fore = foreColor == null ? 0xFF000000 : foreColor.getRGB();
            int back = backColor == null ? 0xFFFFFFFF : backColor.getRGB();
            int w = source.getWidth();
            int h = source.getHeight();
            int[] pixels = new int[w * h];
            source.getPixels(pixels, 0, w, 0, 0, w, h);
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                // Luminance uses weights 3:6:1 over 10 and ignores alpha. Pure red gives 765/10 =
                // 76 and becomes fore, pure green gives 1530/10 = 153 and becomes back, and a
                // fully transparent black pixel reads as 0 and becomes fore.
                int luminance = (((p >> 16) & 0xFF) * 3 + ((p >> 8) & 0xFF) * 6 + (p & 0xFF)) / 10;
                pixels[i] = luminance < 128 ? fore : back;
            }
            // The pattern is ARGB_8888, unlike the ARGB_4444 bitmaps drawn in getBitmap.
            pattern = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
            patternCaches.put(key, pattern);
        }
        return pattern;
    }
}
