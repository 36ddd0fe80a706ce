/*
 * Converts packed ARGB colours to and from hue, saturation and lightness fractions in 0..1, and
 * derives grayscale values and darker shades; darker chains RGB2HSL, a lightness cut and HSL2RGB.
 */
package com.tf.common.util;

public class TFColorUtils {
    /**
     * Expects {h, s, l}, each in 0..1, and returns an opaque packed colour with alpha 0xFF.
     */
    public static int HSL2RGB(float[] aHSL) {
        int red, green, blue;
        float h = aHSL[0];
        float s = aHSL[1];
        float l = aHSL[2];

        // Zero saturation gives equal channels, truncated rather than rounded: l 0.5 gives 127 for
        // each.
        if (s == 0d) {
            // achromatic (gray)
            red = (int) (l * 255f);
            green = (int) (l * 255f);
            blue = (int) (l * 255f);
        } else {
            float temp2;
            // temp2 is the top channel level and temp1 the mirrored bottom one; at l 0.5 and s 1
            // they come out as 1 and 0.
            if (l < 0.5d) {
                temp2 = l * (1f + s);
            } else {
                temp2 = (l + s) - (s * l);
            }

            float temp1 = 2f * l - temp2;
            red = Math.round(255 * Hue2RGB(temp1, temp2, h + (1f / 3f)));
            green = Math.round(255 * Hue2RGB(temp1, temp2, h));
            blue = Math.round(255 * Hue2RGB(temp1, temp2, h - (1f / 3f)));

        }

        return 0xff << 24 | (red & 0xff) << 16 | (green & 0xff) << 8 | (blue & 0xff) << 0;
    }

    /**
     * Maps one hue position, wrapped once into 0..1, onto a ramp between v1 and v2: rising below
     * 1/6, v2 up to 1/2, falling until 2/3, then v1.
     */
    public static float Hue2RGB(float v1, float v2, float vH) {
        if (vH < 0) {
            vH += 1;
        }

        if (vH > 1) {
            vH -= 1;
        }

        if ((6 * vH) < 1) {
            return (v1 + (v2 - v1) * 6 * vH);
        }

        if ((2 * vH) < 1) {
            return (v2);
        }

        if ((3 * vH) < 2) {
            return (v1 + (v2 - v1) * ((2f / 3f) - vH) * 6);
        }

        return (v1);
    }

    /**
     * The weights 0.3, 0.59 and 0.11 sum to 1, so white gives 255 and black 0.
     */
    public static double RGB2Grayscale255(int red, int green, int blue) {
        return (0.3d * red) + (0.59d * green) + (0.11d * blue);
    }

    public static double RGB2GrayscalePercent(int rgb) {
        int red = (rgb >> 16) & 0xff;
        int green = (rgb >> 8) & 0xff;
        int blue = (rgb >> 0) & 0xff;

        return RGB2GrayscalePercent(red, green, blue);
    }

    /**
     * Inverted, so the result measures darkness: white gives 0 and black 1.
     */
    public static double RGB2GrayscalePercent(int red, int green, int blue) {
        return 1 - RGB2Grayscale255(red, green, blue) / 255d;
    }

    public static float[] RGB2HSL(int aRGB) {
        float h;
        float s;
        float l;

        float red = ((aRGB >> 16) & 0x0ff) / 255f;
        float green = ((aRGB >> 8) & 0x0ff) / 255f;
        float blue = ((aRGB >> 0) & 0x0ff) / 255f;

        float min = Math.min(red, Math.min(green, blue));
        float max = Math.max(red, Math.max(green, blue));
        float delta = max - min;

        l = (max + min) / 2f;
        if (delta == 0d) {
            h = 0;
            s = 0;
        } else {
            if (l < 0.5d) {
                s = delta / (max + min);
            } else {
                s = delta / (2f - max - min);
            }

            // Each delta is that channel's distance from max, scaled so the branches below place
            // the hue; pure red gives deltaR 0.5, deltaG and deltaB 2/3, so h is 0.
            float deltaR = (((max - red) / 6f) + (delta / 2f)) / delta;
            float deltaG = (((max - green) / 6f) + (delta / 2f)) / delta;
            float deltaB = (((max - blue) / 6f) + (delta / 2f)) / delta;

            if (red == max) {
                h = deltaB - deltaG;
            } else if (green == max) {
                h = (1f / 3f) + deltaR - deltaB;
            } else if (blue == max) {
                h = (2f / 3f) + deltaG - deltaR;
            } else {
                h = 0;
            }

            if (h < 0) {
                h += 1;
            }

            if (h > 1) {
                h -= 1;
            }
        }

        return new float[] { h, s, l };
    }

    /**
     * Lowers lightness by aAmount and clamps it at 0; lightness 0.5 less 0.2 becomes 0.3.
     */
    public static int darker(int aRGB, float aAmount) {
        float[] hsl = RGB2HSL(aRGB);
        hsl[2] = hsl[2] - aAmount;
        if (hsl[2] < 0) {
            hsl[2] = 0;
        }

        return HSL2RGB(hsl);
    }
}
