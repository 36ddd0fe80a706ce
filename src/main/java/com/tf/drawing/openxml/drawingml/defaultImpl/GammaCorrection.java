package com.tf.drawing.openxml.drawingml.defaultImpl;

import com.tf.drawing.color.operations.RatioColor;

/** * Implement the gamma function. */
public class GammaCorrection {
    private static float MAX_RGB_VALUE = 255;
    /**   * apply the gamma function g.   */
    public static float applyGamma(float rec) {
        // convert gives a table index from 0 to 256, so the result runs from 0 to 256/255, and
        // only inputs above 1 exceed 1.
        return GammaCorrectionTable.convert(rec) / MAX_RGB_VALUE;
    }
    /**   * apply the inverse g function.   */
    public static float applyInvGamma(float rgb8) {
        // The input is scaled to 0..255 and truncated, e.g. 0.5 gives index 127.
        return InverseGammaCorrectionTable.convert((int) (rgb8 * MAX_RGB_VALUE));
    }
    /**   * apply the gamma function g for color.   */
    public static RatioColor applyGamma(RatioColor color) {
        float r = applyGamma(color.getRed());
        float g = applyGamma(color.getGreen());
        float b = applyGamma(color.getBlue());
        // Alpha passes through unchanged; only the color channels are mapped.
        float a = color.getAlpha();
        return new RatioColor(r, g, b, a);
    }
    /**   * apply the invert g function for color.   */
    public static RatioColor applyInvGamma(RatioColor color) {
        float r = applyInvGamma(color.getRed());
        float g = applyInvGamma(color.getGreen());
        float b = applyInvGamma(color.getBlue());
        float a = color.getAlpha();
        return new RatioColor(r, g, b, a);
    }
}
