/*
 * Holds one cell font: a name, a point size, a colour index, a family byte, an underline byte and
 * an effect byte whose low bits carry superscript, subscript, bold, italic and strike. Setters
 * edit single bits so other flags survive, and the screen font size converts points to pixels at
 * the screen resolution read once when the class loads.
 */
package com.tf.cvcalc.base.format;

import com.tf.common.awt.TFToolkit;
import com.tf.cvcalc.base.util.CcObj;

public class CellFont extends CcObj implements FontValues {
    /**
     * Always within 0..409, since every constructor and set store it through setSize.
     */
    private float size;

    private byte colorIndex;

    /**
     * Only the bits in 0x23 are read back or replaced; any others stay as set.
     */
    private byte m_btUnderline;

    /**
     * Bits: 0x01 superscript, 0x02 subscript, 0x04 bold, 0x08 italic, 0x10 strike.
     */
    private byte m_btEffect;

    private String familyName;

    private byte family = 2;

    /**
     * Starts at 96 and is replaced at class load by the toolkit's value.
     */
    private static int SCR_RESOLUTION = 96;

    static {
        SCR_RESOLUTION = TFToolkit.getScreenResolution();
    }

    /**
     * Stores the underline and effect bytes raw, which lets clone carry over every bit.
     */
    private CellFont(String sToBeFont, float fSize, byte cColorIndex, byte cUnderline, byte cEffect, byte cFamily) {
        set(sToBeFont, fSize, cColorIndex, cUnderline, cEffect, cFamily);

    }

    /**
     * The underline and effect bytes start at 0, so setUnderline and setScript simply OR in their
     * arguments.
     */
    public CellFont(String sToBeFont, float fSize, byte cColorIndex, boolean bBold, boolean bItalic, byte cUnderline,
            boolean bStrike, byte cScript) {
        setName(sToBeFont);
        setSize(fSize);
        setFontColor(cColorIndex);
        setBold(bBold);
        setItalic(bItalic);
        setUnderline(cUnderline);
        setStrike(bStrike);
        setScript(cScript);
    }

    public CellFont(String sToBeFont, float fSize, byte cColorIndex, boolean bBold, boolean bItalic, byte cUnderline,
            boolean bStrike, byte cScript, byte cFamily) {
        setName(sToBeFont);
        setSize(fSize);
        setFontColor(cColorIndex);
        setBold(bBold);
        setItalic(bItalic);
        setUnderline(cUnderline);
        setStrike(bStrike);
        setScript(cScript);
        setFamily(cFamily);
    }

    /**
     * The two script flags are set independently, so superscript and subscript can both be on.
     */
    public CellFont(String sToBeFont, float fSize, byte cColorIndex, boolean bBold, boolean bItalic, byte cUnderline,
            boolean bStrike, boolean bSuper, boolean bSub) {
        setName(sToBeFont);
        setSize(fSize);
        setFontColor(cColorIndex);
        setBold(bBold);
        setItalic(bItalic);
        setStrike(bStrike);
        setSuper(bSuper);
        setSub(bSub);
        setUnderline(cUnderline);
    }

    /**
     * Points are 1/72 inch, so 12 pt at scale 1 on a 96 dpi screen is 16 pixels.
     */
    public static float calcScrFontSize(float fPointSize, float fScale) {
        return SCR_RESOLUTION * fPointSize * fScale / 72f;
    }

    public float calcFormattedScrFontSize(float fScale) {
        if (isSuper() || isSub()) {
            // Masked underline values 0x21 to 0x23 keep raised or lowered text at 74% of full size
            // instead of 67%.
            if (getUnderline() >= 0x21)
                return calcScrFontSize(size, fScale) * 0.74f;
            else
                return calcScrFontSize(size, fScale) * 0.67f;
        }
        return calcScrFontSize(size, fScale);
    }

    public final Object clone() {
        return new CellFont(familyName, size, colorIndex, m_btUnderline, m_btEffect, family);
    }

    /**
     * Compares the masked underline but every effect bit, and calls equals on this font's name, so
     * that name has to be set.
     */
    public boolean equals(Object oObj) {
        CellFont stFont = (CellFont) oObj;
        return (this.familyName.equals(stFont.getName()) && this.size == stFont.getSize()
                && this.colorIndex == stFont.getFontColor() && getUnderline() == stFont.getUnderline()
                && this.m_btEffect == stFont.getEffect() && this.family == stFont.getFamily());
    }

    public final byte getEffect() {
        return m_btEffect;
    }

    public byte getFamily() {
        return family;
    }

    public final byte getFontColor() {
        return colorIndex;
    }

    public final String getName() {
        return familyName;
    }

    public final float getSize() {
        return size;
    }

    /**
     * Bold gives 1 and italic adds 2, the same values as java.awt.Font's BOLD and ITALIC.
     */
    public final int getStyle() {
        int nRet = 0;
        if (isBold())
            nRet = 1;
        if (isItalic())
            nRet |= 2;

        return nRet;
    }

    public final byte getUnderline() {
        return (byte) (m_btUnderline & 0x23);
    }

    public final boolean isBold() {
        return ((m_btEffect & 0x04) == 0x04) ? true : false;
    }

    public final boolean isItalic() {
        return ((m_btEffect & 0x08) == 0x08) ? true : false;
    }

    public final boolean isStrike() {
        return ((m_btEffect & 0x10) == 0x10) ? true : false;
    }

    public final boolean isSub() {
        return ((m_btEffect & 0x02) == 0x02) ? true : false;
    }

    public final boolean isSuper() {
        return ((m_btEffect & 0x01) == 0x01) ? true : false;
    }

    public void set(String sToBeFont, float fSize, byte cColorIndex, byte cUnderline, byte cEffect, byte cFamily) {
        setName(sToBeFont);
        setSize(fSize);
        setFontColor(cColorIndex);
        m_btUnderline = cUnderline;
        m_btEffect = cEffect;
        family = cFamily;
    }

    public final void setBold(boolean bTobeBold) {
        if (bTobeBold)
            this.m_btEffect |= 0x04;
        else
            this.m_btEffect &= ~0x04;
    }

    public void setFamily(byte cFamily) {
        this.family = cFamily;
    }

    public final void setFontColor(byte cFontColor) {
        this.colorIndex = cFontColor;
    }

    public final void setItalic(boolean bTobeItalic) {
        if (bTobeItalic)
            m_btEffect |= 0x08;
        else
            m_btEffect &= ~0x08;
    }

    /**
     * Calls equals on the argument, so a null name throws NullPointerException.
     */
    public final void setName(String familyName) {
        if (!familyName.equals(this.familyName)) {
            this.familyName = familyName;
        }
    }

    public final void setScript(byte cScript) {
        // Clears the two script bits and ORs in cScript: 1 is superscript, 2 subscript.
        this.m_btEffect = (byte) ((this.m_btEffect & ~0x03) | cScript);
    }

    public final void setSize(float fToBeSize) {
        // Clamps to 0..409: 500 becomes 409 and -3 becomes 0.
        this.size = fToBeSize < 0 ? 0 : fToBeSize > 409 ? 409 : fToBeSize;
    }

    public final void setStrike(boolean bStrike) {
        if (bStrike)
            this.m_btEffect |= 0x10;
        else
            this.m_btEffect &= ~0x10;
    }

    public final void setSub(boolean bSub) {
        if (bSub)
            this.m_btEffect |= 0x02;
        else
            this.m_btEffect &= ~0x02;
    }

    public final void setSuper(boolean bSuper) {
        if (bSuper)
            this.m_btEffect |= 0x01;
        else
            this.m_btEffect &= ~0x01;
    }

    public final void setUnderline(byte cUnderline) {
        // Clears bits 0x23 and ORs in cUnderline, leaving the other bits as they were.
        this.m_btUnderline = (byte) ((this.m_btUnderline & ~0x23) | cUnderline);
    }

    public String toString() {
        return "name=" + getName() + ", " + "size=" + getSize() + ", " + "color=" + getFontColor() + ", "
                + "underline=" + getUnderline() + ", " + "bold=" + isBold() + ", " + "italic=" + isItalic() + ", "
                + "family=" + getFamily();
    }
}
