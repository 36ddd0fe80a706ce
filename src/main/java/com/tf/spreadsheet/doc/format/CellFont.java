package com.tf.spreadsheet.doc.format;

import com.tf.common.awt.TFToolkit;
import com.tf.cvcalc.base.util.CcObj;

/**
 * Font record for cells: name, size in points, color index, an underline byte and an effect bit
 * field, plus a family byte that defaults to 2.
 */
public class CellFont extends CcObj {

    private String familyName;

    private float size;

    private byte colorIndex;

    private byte m_btUnderline; // the character's underline style

    private byte m_btEffect; // fontEffect bit field (super, sub, bold, italic, strikeout)

    /**
     * Stays 2 unless the 9-argument script constructor, set() or setFamily() assigns it.
     */
    private byte family = 2;

    /**
     * @exclude
     */
    private CellFont(String name, float size, byte color, byte underline, byte effect, byte family) {
        set(name, size, color, underline, effect, family);
    }

    /**
     * The script byte replaces the super and sub bits. Family is left at its default of 2.
     */
    public CellFont(String name, float size, byte color, boolean bold, boolean italic, byte underline, boolean strike, byte script) {
        this.setName(name);
        this.setSize(size);
        this.setFontColor(color);
        this.setBold(bold);
        this.setItalic(italic);
        this.setUnderline(underline);
        this.setStrike(strike);
        this.setScript(script);
    }

    public CellFont(String name, float size, byte color, boolean bold, boolean italic, byte underline, boolean strike, byte script, byte family) {
        this.setName(name);
        this.setSize(size);
        this.setFontColor(color);
        this.setBold(bold);
        this.setItalic(italic);
        this.setUnderline(underline);
        this.setStrike(strike);
        this.setScript(script);
        this.setFamily(family);
    }

    /**
     * Super and sub are set independently, so both bits can end up on at once.
     */
    public CellFont(String name, float size, byte color, boolean bold, boolean italic, byte underline,
            boolean strike, boolean _super, boolean sub) {
        this.setName(name);
        this.setSize(size);
        this.setFontColor(color);
        this.setBold(bold);
        this.setItalic(italic);
        this.setStrike(strike);
        this.setSuper(_super);
        this.setSub(sub);
        this.setUnderline(underline);
    }

    /**
     * @exclude
     */
    public void set(String name, float size, byte color, byte underline, byte effect, byte family) {
        this.setName(name);
        this.setSize(size);
        this.setFontColor(color);
        this.m_btUnderline = underline;
        this.m_btEffect = effect;
        this.family = family;
    }

    /**
     * @exclude
     */
    public final Object clone() {
        // Goes through the private constructor, so the underline and effect bytes are copied
        // unmasked. The size is clamped again, which changes nothing because it is already in
        // range.
        return new CellFont(this.familyName, this.size,
                this.colorIndex, this.m_btUnderline, this.m_btEffect, this.family);
    }

    /**
     * @return String - the name of the font
     */
    public final String getName() {
        return this.familyName;
    }

    /**
     * @return byte - Font Color Index
     */
    public final byte getFontColor() {
        return this.colorIndex;
    }

    /**
     * @return float - Font Size
     */
    public final float getSize() {
        return this.size;
    }

    /**
     * @return boolean - Font Style of bold
     */
    public final boolean isBold() {
        return (this.m_btEffect & 4) == 4;
    }

    /**
     * @return boolean - Font Style of italic
     */
    public final boolean isItalic() {
        return (this.m_btEffect & 8) == 8;
    }

    /**
     * @return byte - Underline Style for Excel
     */
    public final byte getUnderline() {
        // Mask 35 (0x23) keeps bits 0, 1 and 5 only. Example: a stored 0x61 is reported as 0x21,
        // which is 33.
        return (byte) (this.m_btUnderline & 35);
    }

    /**
     * @return boolean - Strike Out of the Font Style
     */
    public final boolean isStrike() {
        return (this.m_btEffect & 0x10) == 0x10;
    }

    /**
     * @return boolean - Super Script Of the Font Style
     */
    public final boolean isSuper() {
        return (this.m_btEffect & 1) == 1;
    }

    /**
     * @return boolean - Sub Script Of the Font Style
     */
    public final boolean isSub() {
        return (this.m_btEffect & 2) == 2;
    }

    /*
     * bit 0 : super script; bit 1 : sub script; bit 2 : bold; bit 3 : italic;
     * bit 4 : strike.
     */
    public final byte getEffect() {
        return this.m_btEffect;
    }

    /**
     * Sets the Font Name.
     * 
     * @param name
     *            Font Name
     */
    public final void setName(String name) {
        // name must be non-null because equals is called on it. The first call always assigns,
        // since the field starts out null.
        if (!name.equals(this.familyName)) {
            this.familyName = name;
        }
    }

    /**
     * Sets the Font Color.
     * 
     * @param index
     *            Color index
     */
    public final void setFontColor(byte index) {
        this.colorIndex = index;
    }

    /**
     * Sets the Font Size, clamped to the range 0 to 409.
     * 
     * @param size
     *            Size value
     */
    public final void setSize(float size) {
        // Example: 500 is stored as 409 and -3 as 0. NaN fails both comparisons and is stored
        // unchanged.
        if (size < 0.0f) {
            size = 0.0f;
        } else if (size > 409.0f) {
            size = 409.0f;
        }

        this.size = size;
    }

    /**
     * Sets the Bold Style.
     * 
     * @param flag
     *            Bold Flag
     */
    public final void setBold(boolean flag) {
        this.m_btEffect = flag ? (byte) (this.m_btEffect | 4)
                : (byte) (this.m_btEffect & ~4);
    }

    /**
     * Sets the Italic Style.
     * 
     * @param flag
     *            Italic Flag
     */
    public final void setItalic(boolean flag) {
        this.m_btEffect = flag ? (byte) (this.m_btEffect | 8)
                : (byte) (this.m_btEffect & ~8);
    }

    /**
     * Sets the underline Style.
     * 
     * @param btUnderline
     *            Underline Flag
     */
    public final void setUnderline(byte btUnderline) {
        // 0xDC clears exactly the bits getUnderline reports (0x23) before OR-ing. Any argument
        // bits outside 0x23 are OR-ed into the kept bits and stay set.
        this.m_btUnderline = (byte) ((this.m_btUnderline & 0xDC) | btUnderline);
    }

    /**
     * Sets the Strike Style.
     * 
     * @param flag
     *            Strike Flag
     */
    public final void setStrike(boolean flag) {
        this.m_btEffect = flag ? (byte) (this.m_btEffect | 0x10)
                : (byte) (this.m_btEffect & ~0x10);
    }

    /**
     * Sets the Script Style.
     */
    public final void setScript(byte script) {
        // 252 (0xFC) clears bits 0 and 1 (super, sub) so the new script replaces them. Use 1 for
        // super and 2 for sub. Higher bits in script are OR-ed in.
        this.m_btEffect = (byte) ((this.m_btEffect & 252) | script);
    }

    /**
     * Sets the Super Script Style.
     */
    public final void setSuper(boolean flag) {
        this.m_btEffect = flag ? (byte) (this.m_btEffect | 1)
                : (byte) (this.m_btEffect & ~1);
    }

    /**
     * Sets the Sub Script Style.
     */
    public final void setSub(boolean flag) {
        this.m_btEffect = flag ? (byte) (this.m_btEffect | 2)
                : (byte) (this.m_btEffect & ~2);
    }

    /**
     * Returns the on-screen pixel size. Super and sub text is scaled by 0.74 when the masked
     * underline is 33 to 35, otherwise by 0.67. Example: 10 pt at 96 dpi and scale 1 gives 13.33
     * px, and 8.93 px as plain-underline superscript.
     */
    public float calcScrFontSize(float fScale) {
        float fontSize;
        // super and sub script are drawn smaller
        if (this.isSuper() || this.isSub()) {
            if (this.getUnderline() >= 33) {
                fontSize = (float) (calcScrFontSize(size, fScale) * 0.74);
            } else {
                fontSize = (float) (calcScrFontSize(size, fScale) * 0.67);
            }
        } else {
            fontSize = calcScrFontSize(size, fScale);
        }
        return fontSize;
    }

    /**
     * 96 is kept when the toolkit call throws. The value is read once, when the class loads.
     */
    private static int SCR_RESOLUTION = 96;
    static {
        try {
            CellFont.SCR_RESOLUTION = TFToolkit.getScreenResolution();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static float calcScrFontSize(float fFontSize, float fScale) {
        // Points to pixels at 72 points per inch. Example: 11 pt at 96 dpi and scale 1.5 gives 11
        // * 96 * 1.5 / 72 = 22.
        return (float) ((fFontSize * SCR_RESOLUTION * fScale) / 72.0f);
    }

    /**
	 * @exclude
	 */
	public boolean equals(Object another) {
		// Expects a non-null CellFont. The underline is compared through the masked
		// getter on both sides.
		CellFont cf = (CellFont) another;
		boolean b = familyName.equals(cf.getName())
				&& size == cf.getSize()
				&& colorIndex == cf.getFontColor()
				&& getUnderline() == cf.getUnderline()
				&& m_btEffect == cf.getEffect()
				&& family == cf.getFamily();
		return b;
	}

    /**
     * @exclude
     */
    public String toString() {
        return "name=" + this.getName() + ", size=" + this.getSize()
                + ", color=" + this.getFontColor() + ", underline="
                + this.getUnderline() + ", bold=" + this.isBold()
                + ", italic=" + this.isItalic() + ", family="
                + this.getFamily();

    }

    public byte getFamily() {
        return this.family;
    }

    public void setFamily(byte family) {
        this.family = family;
    }
}
