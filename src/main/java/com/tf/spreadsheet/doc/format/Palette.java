package com.tf.spreadsheet.doc.format;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Map;

/**
 * Class for color palette handling.
 * 
 */
public class Palette implements ColorValues {

    private boolean modify = false;
    /**
     * Fixed at 58 slots, and getIndex(int) and findColorIndex scan all of them.
     */
    private Color[] colors = new Color[58];
    private float[][] hsbColors = new float[58][];
    private Map<Color, Byte> indexMap;

    /**
     * Constructor. A palette is initialized with default colors.
     */
    public Palette() {
        indexMap = new Hashtable<Color, Byte>();
        setDefaultColors();
    }

    /**
     * Marks the palette as modified.
     */
    public void setModify() {
        modify = true;
    }

    /**
     * Sets the default colors.
     */
    public final void setDefaultColors() {
        for (int i = 0; i < DEFAULT_PALETTE.length; i++) {
            // hsbColors must stay in step with colors, which is why setRGB updates both.
            colors[i] = new Color(DEFAULT_PALETTE[i]);
            hsbColors[i] = getHSBColor(colors[i]);
        }
        indexMap.clear();
    }

    /**
     * palette entry에서 rgb값을 얻어온다.
     * @param idx index of the color.
     * @return RGB value of the given index 
     */
    public final int getRGB(byte idx) {
        return colors[idx].getRGB();
    }

    /**
     * Set rgb value to the palette entry.
     * @param idx index of the color.
     * @param rgb RGB value
     */
    public final void setRGB(byte idx, int rgb) {
        colors[idx] = new Color(rgb);
        hsbColors[idx] = getHSBColor(colors[idx]);
        indexMap.clear();
    }

    /**
     * Return Color of the specified color index value.
     */
    public final Color getColor(byte idx) {
        // Index 72 gets a new Color(-31). Any other index outside 0 to 57 maps to slot 56.
        if (idx == 72) {
            return new Color(-31);
        } else if (idx >= 58 || idx < 0) {
            return colors[56];
        } else {
            return colors[idx];
        }
    }

    /**
     * get the index for RGB value
     * @param rgb RGB value
     * @return matched index. If not existing, return -1
     */
    public final byte getIndex(int rgb) {
        // When a color appears more than once, the lowest index is returned.
        for (byte i = 0; i < 58; i++) {
            if (colors[i].getRGB() == rgb) {
                return i;
            }
        }
        return -1;
    }

    public final byte getIndex(Color clr) {
        // Results are cached per Color, including nearest-match results.
        Byte cached = indexMap.get(clr);
        byte idx;
        if (cached == null) {
            idx = getIndex(clr.getRGB());
            if(idx == -1) {
                idx = findColorIndex(clr);
            }
            indexMap.put(clr, new Byte(idx));
        } else {
            idx = cached.byteValue();
        }
        return idx;
    }
    
    private byte findColorIndex(Color clr) {
        float[] hsb = getHSBColor(clr);
        double mindiff = Double.MAX_VALUE;
        int idx = 0;
        // The strict less-than keeps the first slot on ties. If every distance is
        // Double.MAX_VALUE, the result is 0.
        for (byte i = 0; i <hsbColors.length; i++) {
            double diff = getHSBDelta2(hsb, hsbColors[i]);
            if(diff < mindiff) {
                mindiff = diff;
                idx = i;
            }
        }
        
        return (byte)idx;
    }
    
    private double getHSBDelta2(float[] hsb1, float[] hsb2) {
        double dif = 0;
        // A gray (saturation 0) never matches a saturated color, and the reverse also holds.
        if((hsb1[1] == 0 && hsb2[1] > 0) || (hsb1[1] > 0 && hsb2[1] == 0)) {
            dif = Double.MAX_VALUE;
        } else {
            float dif1 = Math.abs(hsb1[0] - hsb2[0]);
            // Hue is circular, so 0.9 and 0.1 differ by 0.2, not 0.8.
            if(dif1 > 0.5f) {
                dif1 = 1 - dif1;
            }
            dif += dif1;
            // Hue counts fully, brightness at weight 0.55 and saturation at 0.05.
            dif += Math.abs(hsb1[1] - hsb2[1]) * 0.05;
            dif += Math.abs(hsb1[2] - hsb2[2]) * 0.55;
        }
        return dif;
    }
    
    private float[] getHSBColor(Color clr) {
        float[] hsb = new float[3];
        Color.RGBtoHSB(clr.getRed(), clr.getGreen(), clr.getBlue(), hsb);        
        
        return hsb;
    }
}
