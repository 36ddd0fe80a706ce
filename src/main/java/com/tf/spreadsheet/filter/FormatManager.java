/*
 * Converts format indexes for borders, patterns, XF records, fonts, colours, alignment and text
 * direction into codes from the maps inherited from FormatConv, and falls back to a default for
 * most out-of-range indexes.
 */
package com.tf.spreadsheet.filter;

public class FormatManager extends FormatConv {
    private boolean m_Biff7 = false;

    public FormatManager(boolean isBiff7) {
        m_Biff7 = isBiff7;
    }

    public byte getBorder(final int index) {
        return (byte)(index >= BORDER_TYPE_MAP.length ? 0 : BORDER_TYPE_MAP[index]);
    }

    public byte getPattern(final int index) {
        return (byte)(index >= PATTERN_TYPE_MAP.length ? 0 : PATTERN_TYPE_MAP[index]);
    }

    /**
     * Indexes below 20 collapse to 0 and the rest shift down by 20, so 25 becomes 5.
     */
    public short getXf(final short index) {
        return index < 20 ? 0 : (short)(index - 20);
    }

    /**
     * Values above 4 shift down by one, so both 4 and 5 map to 4.
     */
    public int getFontIndex(final int index) {
        return index > 4 ? index - 1 : index;
    }

    public byte getColorIndex(int index) {
    	// In BIFF7 mode only, colour 47 is treated as 22 before palette conversion.
    	index = (m_Biff7 && index == 47) ? 22 : index;
        return getPaletteIndex(index);
    }

    /**
     * converts the given palette index.
     * @param index the palette index
     * @return the converted palette index
     */
    public static byte getPaletteIndex(int index) {
        // Indexes of 8 or more drop by 8 first, so an input of 80 returns 72 directly, while 72
        // becomes 64 and goes through the map; indexes past the map use entry 56.
        if (index>=8) {
            index -=8;
        }
        if(index==72){
			return (byte)index;
		}
        index = (index >= TO_CALC_COLOR_INDEX_MAP.length ? 56 : index);
        return (byte)TO_CALC_COLOR_INDEX_MAP[index];
    }	
    
    public int getTextHAlignment(int index) {
        return (index == 4) ? 134217728 : HORZ_ALIGN_MAP[index];
    }

    public int getTextVAlignment(int index) {
        // Takes a 1-based index, unlike getVAlignment; 7 maps straight to 4194304.
        return (index == 7) ? 4194304 : VERT_ALIGN_MAP[index - 1];
    }

    public int getHAlignment(int index) {
        return (index >= HORZ_ALIGN_MAP.length ? 0 : HORZ_ALIGN_MAP[index]);
    }

    public int getVAlignment(int index) {
        return ((index >= VERT_ALIGN_MAP.length) ? 1048576 : VERT_ALIGN_MAP[index]);
    }

    public boolean i2b(int i) {
        return i == 1 ? true : false;
    }

    public boolean isBiff7() {
        return m_Biff7;
    }

    public int getTextDirection(int original) {
        return (original >= DIRECT_ALIGN_MAP.length ? 0 : DIRECT_ALIGN_MAP[original]);
    }
}
