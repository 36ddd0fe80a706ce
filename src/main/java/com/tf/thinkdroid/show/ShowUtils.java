package com.tf.thinkdroid.show;

import com.tf.drawing.IShape;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.thinkdroid.common.app.TFConfiguration;

/**
 * Show utilities class.
 */
public class ShowUtils {
    
    /** Twip to pixel multiplier. */
    private static final float TWIP_TO_PIXEL = TFConfiguration.DPI / (float) 1440.0;
    /** Pixel to twip multiplier. */
    private static final float PIXEL_TO_TWIP = (float) 1.0 / ShowUtils.TWIP_TO_PIXEL;
    
    /** Shared mutex. */
    public static Object mutex = new Object();
    
    /**
     * Pixel to twip conversion method.
     * @param fromPixel pixel
     * @return twip
     */
    public static final int pixelToTwip(final float fromPixel) {
        // The result is rounded to whole twips. If DPI were 160, 10 px gives 90 twips.
        return Math.round(PIXEL_TO_TWIP * fromPixel);
    }
    
    /**
     * The colour (ARGB) of text with the attributes on the shape, its scheme colour resolved
     * through the shape's slide.
     */
    public static int getFontRGBColor(AttributeSet attrs, IShape shape) {
        return ShowStyleConstants.getFontColorIndex(attrs).toRGBColor(shape).getRGB();
    }

    /**
     * Twip to pixel conversion method.
     * @param fromTwip twip
     * @return pixel
     */
    public static final float twipToPixel(final float fromTwip) {
        // Not rounded. If DPI were 160, 1440 twips gives 160 px.
        return TWIP_TO_PIXEL * fromTwip;
    }
}
