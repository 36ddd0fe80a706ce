package com.tf.thinkdroid.show.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.awt.Dimension;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.graphics.SlideRenderer;

/**
 * A simple provider for slide thumbnails.
 */
public class SlideThumbnailProvider {

    /**
     * Creates a thumbnail bitmap for the given slide. The generated bitmap will
     * be scaled down to fit inside rectangle <b>maxWidth x maxHeight</b> but
     * preserve the ratio of the slide page size.
     * 
     * @param context "Context" for loading resources.
     * @param slide A Slide object.
     * @param maxWidth The width of a thumbnail bitmap.
     * @param maxHeight The height of a thumbnail bitmap.
     * @return a thumbnail bitmap.
     */
    public static final Bitmap createThumbnailAsBitmap(Context context, Slide slide, int maxWidth, int maxHeight) {
        Bitmap thumb = null;
        // With a non-positive width or height no bitmap is made and null is returned. A null slide
        // returns a blank bitmap of the requested size.
        if (maxWidth > 0 && maxHeight > 0) {
            thumb = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
        }

        if (slide != null && thumb != null) {
            Dimension s = slide.getSize();
            float pageWidth = Math.round(ShowUtils.twipToPixel(s.width));
            float pageHeight = Math.round(ShowUtils.twipToPixel(s.height));

            float tx = 0f;
            float ty = 0f;
            float sx = maxWidth / pageWidth;
            float sy = maxHeight / pageHeight;
            // Uses the smaller scale for both axes so the page fits, and centres it on the other
            // axis. Example: a 200x100 box and a 400x300 page give sx 0.5 and sy 0.333. sy wins,
            // so tx = (200 - 133.3) / 2 ≈ 33.3.
            if (sx < sy) {
                sy = sx;
                ty = (maxHeight - pageHeight * sy) * 0.5f;
            } else {
                sx = sy;
                tx = (maxWidth - pageWidth * sx) * 0.5f;
            }

            // draw
            Canvas g = new Canvas(thumb);
            g.save();
            // Translate comes before scale so the offset stays in bitmap pixels and is not scaled.
            g.translate(tx, ty);
            g.scale(sx, sy);
            SlideRenderer.drawSlide(context, g, slide);
            g.restore();
        }

        return thumb;
    }
}
