/*
 * Holds a colour as float components and converts between RGB and HSL, so colour transforms can
 * work in either form. The setters store values without clamping; clamping happens only in setHSL
 * and toColorObject.
 */
package com.tf.drawing.color.operations;

import java.awt.Color;

/**
 * A colour whose red, green, blue and alpha components are ratios from 0 to 1.
 */
public class RatioColor {
    private float red;

    private float green;

    private float blue;

    /**
     * A new colour is opaque unless alpha is given.
     */
    private float alpha = 1;

    public RatioColor() {
    }

    public RatioColor(float red, float green, float blue, float alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public RatioColor(Color color) {
        // Divides each 0-255 component by 255, so 255 becomes 1 and 0 stays 0.
        this(color.getRed() / 255f, color.getGreen() / 255f, color.getBlue() / 255f, color.getAlpha() / 255f);
    }

    public float getRed() {
        return red;
    }

    public void setRed(float red) {
        this.red = red;
    }

    public float getGreen() {
        return green;
    }

    public void setGreen(float green) {
        this.green = green;
    }

    public float getBlue() {
        return blue;
    }

    public void setBlue(float blue) {
        this.blue = blue;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /** Hue, saturation and luminance, each from 0 to 1. */
    public float[] getHSL() {
        // For example, (1, 0.5, 0) gives max 1, min 0, l 0.5, s 1 and hue (0.5 / 1) / 6 = 0.083.
        // Grays, where max equals min, keep hue and saturation at 0.
        float max = Math.max(red, Math.max(green, blue));
        float min = Math.min(red, Math.min(green, blue));
        float l = (max + min) / 2;
        float h = 0;
        float s = 0;
        if (max != min) {
            float d = max - min;
            s = l > 0.5f ? d / (2 - max - min) : d / (max + min);
            if (max == red) {
                // Adding 6 when blue exceeds green keeps the hue non-negative before the division
                // by 6.
                h = (green - blue) / d + (green < blue ? 6 : 0);
            } else if (max == green) {
                h = (blue - red) / d + 2;
            } else {
                h = (red - green) / d + 4;
            }
            h /= 6;
        }
        return new float[] { h, s, l };
    }

    public void setHSL(float h, float s, float l) {
        // Wraps the hue into 0..1, so both 1.25 and -0.75 become 0.25.
        h = h - (float) Math.floor(h);
        s = clamp(s);
        l = clamp(l);
        if (s == 0) {
            red = green = blue = l;
            return;
        }
        // For example, h 0, s 1 and l 0.5 give q 1 and p 0, and the three hueToRgb calls then
        // yield pure red (1, 0, 0).
        float q = l < 0.5f ? l * (1 + s) : l + s - l * s;
        float p = 2 * l - q;
        red = hueToRgb(p, q, h + 1f / 3);
        green = hueToRgb(p, q, h);
        blue = hueToRgb(p, q, h - 1f / 3);
    }

    private static float hueToRgb(float p, float q, float t) {
        // One shift is enough, because t is a wrapped hue moved by at most a third.
        if (t < 0) {
            t += 1;
        }
        if (t > 1) {
            t -= 1;
        }
        if (t < 1f / 6) {
            return p + (q - p) * 6 * t;
        }
        if (t < 0.5f) {
            return q;
        }
        if (t < 2f / 3) {
            return p + (q - p) * (2f / 3 - t) * 6;
        }
        return p;
    }

    static float clamp(float v) {
        return v < 0 ? 0 : v > 1 ? 1 : v;
    }

    public Color toColorObject() {
        // Clamps because the float constructor of Color rejects values outside 0..1, and the
        // unclamped setters allow such values.
        return new Color(clamp(red), clamp(green), clamp(blue), clamp(alpha));
    }

    public String toString() {
        return "RatioColor[" + red + "," + green + "," + blue + "," + alpha + "]";
    }
}
