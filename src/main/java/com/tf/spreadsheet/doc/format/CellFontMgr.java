/*
 * Keeps the cell fonts in a CcObjMgr, seeded with one default font built from the calc default
 * font name and the default font size. changeFontSize makes a resized copy of a stored font and
 * returns the index the manager gives that copy.
 */
package com.tf.spreadsheet.doc.format;


import com.tf.cvcalc.base.format.CellFont;
import com.tf.common.font.FontManager;
import com.tf.cvcalc.base.util.CcObjMgr;

public class CellFontMgr extends CcObjMgr implements ColorValues {

    private String defaultFontName = FontManager.getDefaultFontNameForCalc();

    public final static int INIT_FONT_SIZE = FontMap.getDefaultFontSize();

    public CellFontMgr() {
        // The one-element array from initCellFonts is handed to the manager here, so entry 0 is
        // the default font.
        this.setValue(this.initCellFonts(), 1);
    }

    public final String getInitFontName() {
        return defaultFontName;
    }

    private CellFont[] initCellFonts() {
        CellFont aFont[] = new CellFont[1];

        // INIT_FONT_SIZE is cast to short, which drops nothing for an int size, and then widens to
        // the float size parameter.
        aFont[0] = new CellFont(this.defaultFontName, (short) CellFontMgr.INIT_FONT_SIZE,
                (byte) 56, false, false, (byte) 0,
                false, (byte) 0);

        return aFont;
    }

    /**
     * @exclude
     * 
     * @param aFontIdx font index
     * @param fRatio	size ratio
     * @return index of the resized font
     */
    public final short changeFontSize(short aFontIdx, float fRatio) {
        CellFont font = (CellFont) this.get(aFontIdx);
        // The stored font is cloned before resizing so the entry at aFontIdx is left unchanged;
        // for example, a 10-point font with fRatio 1.5 yields a 15-point copy, whose index is then
        // looked up with getIndexOf.
        CellFont newFont = (CellFont) font.clone();
        newFont.setSize(font.getSize() * fRatio);

        return (short) this.getIndexOf(newFont);
    }

}
