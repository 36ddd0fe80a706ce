package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.spreadsheet.doc.format.ColorValues;
import com.tf.cvcalc.base.format.Palette;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.HashMap;
import java.util.Map;

public class Theme implements ColorValues {
    /**
     * Static, so each constructor call overwrites the mapping stored for all instances.
     */
    private static byte[] colors;
    public static final Map<String, Color> SYS_COLOR = new HashMap<String, Color>(2);

    /** The colours of slots 0 to 11: 0 and 1 follow the current system window colours, the others are fixed. */
    private static final Color[] THEME_COLORS = { SystemColor.window, SystemColor.windowText,
            new Color(238, 236, 225), new Color(31, 73, 125), new Color( 79, 129, 189),
            new Color(192,  80,  77), new Color(155, 187,  89), new Color(144, 100, 162),
            new Color( 75, 172, 198), new Color(247, 150,  70), new Color(  0,   0, 255),
            new Color(128,   0, 128) };

    public Theme(Palette palette) {
        colors = new byte[THEME_COLORS.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = palette.getIndex(THEME_COLORS[i]);
        }
    }

    /**
     * Returns the index in the given palette for theme slot 0 to 11. Any other index
     * throws ArrayIndexOutOfBoundsException.
     */
    public static byte get(Palette palette, int index, double lumMod) {
        byte color = palette.getIndex(THEME_COLORS[index]);
        palette.getColor(color);

        return color;
    }

    private static int HLSMAX   = 255;	    //H,L, and S vary over 0-HLSMAX

}
