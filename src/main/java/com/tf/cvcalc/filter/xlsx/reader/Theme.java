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

    public Theme(Palette palette) {
        colors = new byte[12];
        // Slots 0 and 1 follow the current system window colours; the others are fixed RGB values.
        colors[0 ] = palette.getIndex(SystemColor.window); 
        colors[1 ] = palette.getIndex(SystemColor.windowText);
        colors[2 ] = palette.getIndex(new Color(238, 236, 225));
        colors[3 ] = palette.getIndex(new Color(31, 73, 125));
        colors[4 ] = palette.getIndex(new Color( 79, 129, 189));
        colors[5 ] = palette.getIndex(new Color(192,  80,  77));
        colors[6 ] = palette.getIndex(new Color(155, 187,  89));
        colors[7 ] = palette.getIndex(new Color(144, 100, 162));
        colors[8 ] = palette.getIndex(new Color( 75, 172, 198));
        colors[9 ] = palette.getIndex(new Color(247, 150,  70));
        colors[10] = palette.getIndex(new Color(  0,   0, 255));
        colors[11] = palette.getIndex(new Color(128,   0, 128));
    }

    /**
     * Returns the index in the given palette for theme slot 0 to 11. Any other index
     * throws ArrayIndexOutOfBoundsException.
     */
    public static byte get(Palette palette, int index, double lumMod) {
        byte color = indexFor(palette, index);
        palette.getColor(color);

        return color;
    }

    private static byte indexFor(Palette palette, int index) {
        Color[] theme = { SystemColor.window, SystemColor.windowText, new Color(238, 236, 225),
                new Color(31, 73, 125), new Color( 79, 129, 189), new Color(192,  80,  77),
                new Color(155, 187,  89), new Color(144, 100, 162), new Color( 75, 172, 198),
                new Color(247, 150,  70), new Color(  0,   0, 255), new Color(128,   0, 128) };
        return palette.getIndex(theme[index]);
    }

    private static int HLSMAX   = 255;	    //H,L, and S vary over 0-HLSMAX

}
