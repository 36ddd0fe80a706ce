/*
 * Describes one cell's formatting: a number format index, a font index, a packed alignment word,
 * eleven border bytes, a pivot-table-button flag and protection fields, while FillPattern holds
 * fill color, pattern type and pattern color. The public constructor packs separate alignment
 * options into the word, and the accessors read or rewrite single bit fields of it with masks.
 * clone, copy and copyTo duplicate a format through the private raw constructor or setCellFormat,
 * then call copyProtectTo because those paths take no protection fields. equals and hashCode skip
 * the color of any border edge whose style is 0.
 */
package com.tf.spreadsheet.doc.format;

public class CellFormat extends FillPattern implements ColorValues {

    /**
     * Only stored, compared and hashed here; the font it points to is not resolved in this class.
     */
    private short m_sCellFont; // index

    private byte m_btTopStyle;
    private byte m_btTopColor;
    private byte m_btBottomStyle;
    private byte m_btBottomColor;
    private byte m_btLeftStyle;
    private byte m_btLeftColor;
    private byte m_btRightStyle;
    private byte m_btRightColor;
    private byte m_btDiagStyle;
    private byte m_btDiagColor;
    private byte m_btDiagGrbit;

    /*
     * alignment bits: 0-4 indent, 5-12 rotation, 14 user set border,
     * 15 user set font, 16 merge, 17 shrink, 18 wrap, 19-22 vertical alignment,
     * 23-29 horizontal alignment, 30 string prefix.
     */
    private int m_nAlignment;

    private short m_sFormat; // Format index

    /**
     * clone and copyTo carry this flag over; copy leaves it false on the new format.
     */
    private boolean pivotTableButton;

    /* protection and reading order, which the alignment word has no bits for */
    private boolean locked = true;
    /**
     * Like locked, this is left out of hashCode, so it affects equality but not the hash.
     */
    private boolean hidden;
    /**
     * Only written by copyProtectTo in this class, so a newly built format keeps 0 until it is
     * copied from another.
     */
    private int direction;

    public String toString() {
        // Lists format, font, alignment word and the border bytes only; fill, pivot and protection
        // fields are not printed.
        return "[CellFormat] - " + m_sFormat + "," + m_sCellFont + "," + m_nAlignment
                + "," + m_btTopStyle + "," + m_btTopColor + "," + m_btBottomStyle + ","
                + m_btBottomColor + "," + m_btLeftStyle + "," + m_btLeftColor + ","
                + m_btRightStyle + "," + m_btRightColor + m_btDiagStyle + "," + m_btDiagColor
                + "," + m_btDiagGrbit;
    }

    /**
     * Takes the alignment word already packed and stores it unchanged, which lets clone and copy
     * reproduce every bit exactly.
     */
    private CellFormat(short sFormat, short sFont, int nAlign, byte bTopStyle, byte bTopColor,
            byte bBottomStyle, byte bBottomColor, byte bLeftStyle, byte bLeftColor,
            byte bRightStyle, byte bRightColor, byte bDiagStyle, byte bDiagColor, byte bDiagGrbit,
            byte bFillColor, byte bFillStyle, byte bForeColor) {
        super(bFillColor, bFillStyle, bForeColor);
        this.m_sFormat = sFormat;
        this.m_sCellFont = sFont;
        this.m_nAlignment = nAlign;

        this.setBorder(bTopStyle, bTopColor, bBottomStyle, bBottomColor, bLeftStyle, bLeftColor,
                bRightStyle, bRightColor, bDiagStyle, bDiagColor, bDiagGrbit);
    }

    /**
     * hAlign, vAlign and align must already sit at their bit positions, since they are ORed in
     * without shifting; bIndent must be 0 to 31 and sRotateAngle 0 to 255, or their bits spill
     * into neighbouring fields.
     */
    public CellFormat(short sFormat, short sFont, int hAlign, int vAlign, boolean bWrap,
            byte bIndent, short sRotateAngle, boolean bShrink, boolean bMerge, byte bTopStyle,
            byte bTopColor, byte bBottomStyle, byte bBottomColor, byte bLeftStyle, byte bLeftColor,
            byte bRightStyle, byte bRightColor, byte bDiagStyle, byte bDiagColor, byte bDiagGrbit,
            byte fillColor, byte patternType, byte patternColor, boolean userSetFont,
            boolean userSetBorder, boolean strPrefix, int align) {
        super(fillColor, patternType, patternColor);
        this.m_sFormat = sFormat;
        this.m_sCellFont = sFont;
        // A negative bIndent byte sign-extends to an int with all high bits set and would flood
        // the whole word. For getDefaultCellFormat the word comes out as 0x80000 (vertical) |
        // 0x8000 (user set font) = 0x88000.
        this.m_nAlignment = (strPrefix ? 0x40000000 : 0)
        | (hAlign | vAlign | (bWrap ? 0x40000 : 0)
                | (bShrink ? 0x20000 : 0) | (bMerge ? 0x10000 : 0)
                | (userSetFont ? 0x8000 : 0)
                | (userSetBorder ? 0x4000 : 0) | sRotateAngle << 5 | bIndent | align);
        // border
        this.setBorder(bTopStyle, bTopColor, bBottomStyle, bBottomColor, bLeftStyle, bLeftColor,
                bRightStyle, bRightColor, bDiagStyle, bDiagColor, bDiagGrbit);
    }

    /**
     * The trailing arguments map to userSetFont true, userSetBorder false, strPrefix false and
     * align 0; the unlabeled falses before them are wrap, then shrink and merge, so all three are
     * off.
     */
    public static final CellFormat getDefaultCellFormat() {
        return new CellFormat((short) 0, // m_sFormat
                (short) 0, // m_sCellFont
                0x0, // horizontal alignment
                524288, // vertical alignment
                false, (byte) 0, // indent
                (short) 0, // degree
                false, false, (byte) 0, // m_btTopStyle
                (byte) 0, // m_btTopColor
                (byte) 0, // m_btBottomStyle
                (byte) 0, // m_btBottomColor
                (byte) 0, // m_btLeftStyle
                (byte) 0, // m_btLeftColor
                (byte) 0, // m_btRightStyle
                (byte) 0, // m_btRightColor
                (byte) 0, // m_btDiagStyle
                (byte) 0, // m_btDiagColor
                (byte) 0, // m_btDiagGrbit
                (byte) 57, // fill color
                (byte) 0, // pattern type
                (byte) 56, // pattern color
                true, false, false, 0x0);
    }

    public final Object clone() {
        // Goes through the private constructor so the alignment word is copied as one value
        // instead of being rebuilt from parts.
        CellFormat clonedCellFormat = new CellFormat(this.m_sFormat, this.m_sCellFont,
                this.m_nAlignment, this.m_btTopStyle, this.m_btTopColor, this.m_btBottomStyle,
                this.m_btBottomColor, this.m_btLeftStyle, this.m_btLeftColor, this.m_btRightStyle,
                this.m_btRightColor, this.m_btDiagStyle, this.m_btDiagColor, this.m_btDiagGrbit,
                super.getFillColor(), super.getPatternType(), super.getPatternColor());
        clonedCellFormat.setPivotTableButton(this.pivotTableButton);
        // Must come after construction, because no constructor accepts locked, hidden or
        // direction.
        copyProtectTo(clonedCellFormat);
        return clonedCellFormat;
    }

    /**
     * @return short - Cell Format
     */
    public final short getFormat() {
        return this.m_sFormat;
    }

    /**
     * @return short - Cell Font
     */
    public final short getCellFont() {
        return this.m_sCellFont;
    }

    /**
     * @param index Font Index
     */
    public final void setCellFont(short index) {
        this.m_sCellFont = index;
    }

    /**
     * @param top Top Style
     * @param topColor Top Color
     * @param bottom Bottom Style
     * @param bottomColor Bottom Color
     * @param left Left Style
     * @param leftColor Left color
     * @param right Right Style
     * @param rightColor Right Color
     * @param diag Diag Style
     * @param diagColor Diag Color
     * @param diagEx Diag Grbit
     */
    public final void setBorder(byte top, byte topColor, byte bottom, byte bottomColor, byte left,
            byte leftColor, byte right, byte rightColor, byte diag, byte diagColor, byte diagEx) {
        this.m_btTopStyle = top;
        this.m_btTopColor = topColor;
        this.m_btBottomStyle = bottom;
        this.m_btBottomColor = bottomColor;
        this.m_btLeftStyle = left;
        this.m_btLeftColor = leftColor;
        this.m_btRightStyle = right;
        this.m_btRightColor = rightColor;
        this.m_btDiagStyle = diag;
        this.m_btDiagColor = diagColor;
        this.m_btDiagGrbit = diagEx;
    }

    public CellFormat copy() {
        // Reads the fill fields inherited from FillPattern directly; unlike clone, the
        // pivot-table-button flag is not copied.
        CellFormat cf = new CellFormat(m_sFormat, m_sCellFont, m_nAlignment, m_btTopStyle, m_btTopColor,
                m_btBottomStyle, m_btBottomColor, m_btLeftStyle, m_btLeftColor, m_btRightStyle,
                m_btRightColor, m_btDiagStyle, m_btDiagColor, m_btDiagGrbit, m_btFillColor,
                m_btPatternType, m_btPatternColor);
        copyProtectTo(cf);
        return cf;
    }

    /**
     * Sets the fields directly on the target, which works because private access is per class, not
     * per instance.
     */
    private void copyProtectTo(CellFormat cf) {
        cf.locked = locked;
        cf.hidden = hidden;
        cf.direction = direction;
    }

    public void copyTo(CellFormat cf) {
        // Overwrites every format, font, alignment, border and fill field of an existing instance
        // in place, then the pivot flag and protection, so cf ends up equal to this.
        cf.setCellFormat(m_sFormat, m_sCellFont, m_nAlignment, m_btTopStyle, m_btTopColor,
                m_btBottomStyle, m_btBottomColor, m_btLeftStyle, m_btLeftColor, m_btRightStyle,
                m_btRightColor, m_btDiagStyle, m_btDiagColor, m_btDiagGrbit, m_btFillColor,
                m_btPatternType, m_btPatternColor);
        cf.setPivotTableButton(this.isPivotTableButton());
        copyProtectTo(cf);
    }

    /**
     * @exclude
     */
    public boolean equals(Object another) {
        // The cast runs first, so passing anything other than a CellFormat throws
        // ClassCastException rather than returning false.
        CellFormat cf = (CellFormat) another;
        // An edge color counts only when this edge's style is nonzero; since styles must match,
        // two formats with top style 0 and top colors 8 and 12 are still equal.
        return super.equals(another)
                && pivotTableButton == cf.pivotTableButton
                && locked == cf.locked && hidden == cf.hidden && direction == cf.direction
                && m_sFormat == cf.getFormat() && m_sCellFont == cf.getCellFont()
                && m_nAlignment == cf.getAlign() && m_btTopStyle == cf.getTopStyle()
                && (m_btTopStyle == 0 || m_btTopColor == cf.getTopColor())
                && m_btBottomStyle == cf.getBottomStyle()
                && (m_btBottomStyle == 0 || m_btBottomColor == cf.getBottomColor())
                && m_btLeftStyle == cf.getLeftStyle()
                && (m_btLeftStyle == 0 || m_btLeftColor == cf.getLeftColor())
                && m_btRightStyle == cf.getRightStyle()
                && (m_btRightStyle == 0 || m_btRightColor == cf.getRightColor())
                && m_btDiagStyle == cf.getDiagStyle()
                && (m_btDiagStyle == 0 || m_btDiagColor == cf.getDiagColor())
                && m_btDiagGrbit == cf.getDiagGrbit();
    }

    /**
     * @exclude
     */
    public int hashCode() {
        // Mixes every field with the usual multiplier of 31. Color bytes are left out for edges
        // whose style is 0.
        int result = 1;
        // Protection and direction fields are not hashed; that only adds collisions, since formats
        // that differ there already differ in equals.
        result = 31 * result + m_sFormat;
        result = 31 * result + m_sCellFont;
        result = 31 * result + m_nAlignment;
        result = 31 * result + m_btFillColor;
        result = 31 * result + m_btPatternType;
        result = 31 * result + m_btPatternColor;
        result = 31 * result + m_btTopStyle;
        // Uses 0 for the color of a styleless edge, mirroring equals, so formats that equals
        // treats alike by ignoring that color get the same contribution here.
        result = 31 * result + (m_btTopStyle == 0 ? 0 : m_btTopColor);
        result = 31 * result + m_btLeftStyle;
        result = 31 * result + (m_btLeftStyle == 0 ? 0 : m_btLeftColor);
        result = 31 * result + m_btRightStyle;
        result = 31 * result + (m_btRightStyle == 0 ? 0 : m_btRightColor);
        result = 31 * result + m_btBottomStyle;
        result = 31 * result + (m_btBottomStyle == 0 ? 0 : m_btBottomColor);
        result = 31 * result + m_btDiagStyle;
        result = 31 * result + (m_btDiagStyle == 0 ? 0 : m_btDiagColor);
        result = 31 * result + m_btDiagGrbit;
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        result = 31 * result + (pivotTableButton ? Boolean.TRUE : Boolean.FALSE).hashCode();

        return result;
    }

    public final void setCellFormat(short sFormat, short sFont, int nAlign, byte topStyle, byte topColor,
            byte bottomStyle, byte bottomColor, byte leftStyle, byte leftColor, byte rightStyle,
            byte rightColor, byte diagStyle, byte diagColor, byte diagGrbit, byte fillColor,
            byte fillStyle, byte patternColor) {
        // Unlike copyTo, only the format, font, alignment, border and fill fields are set; pivot
        // flag and protection are left as they were.
        this.m_sFormat = sFormat;
        this.m_sCellFont = sFont;
        this.m_nAlignment = nAlign;
        this.m_btTopStyle = topStyle;
        this.m_btTopColor = topColor;
        this.m_btBottomStyle = bottomStyle;
        this.m_btBottomColor = bottomColor;
        this.m_btLeftStyle = leftStyle;
        this.m_btLeftColor = leftColor;
        this.m_btRightStyle = rightStyle;
        this.m_btRightColor = rightColor;
        this.m_btDiagStyle = diagStyle;
        this.m_btDiagColor = diagColor;
        this.m_btDiagGrbit = diagGrbit;
        this.m_btFillColor = fillColor;
        this.m_btPatternType = fillStyle;
        this.m_btPatternColor = patternColor;
    }

    public final boolean isBorderSetted() {
        // Unlike equals, a color byte counts here even when its edge style is 0, so a nonzero
        // leftover color reports a border as set.
        return m_btTopStyle != 0 || m_btTopColor != 0
                || m_btBottomStyle != 0 || m_btBottomColor != 0
                || m_btLeftStyle != 0 || m_btLeftColor != 0
                || m_btRightStyle != 0 || m_btRightColor != 0
                || m_btDiagStyle != 0 || m_btDiagColor != 0 || m_btDiagGrbit != 0;
    }

    /**
     * @return indent
     */
    public final byte getIndent() {
        // Bits 0 to 4, so the result is 0 to 31.
        return (byte) (this.m_nAlignment & 0x1f);
    }

    public final byte getTopStyle() {
        return this.m_btTopStyle;
    }

    public final byte getTopColor() {
        return this.m_btTopColor;
    }

    public final byte getBottomStyle() {
        return this.m_btBottomStyle;
    }

    public final byte getBottomColor() {
        return this.m_btBottomColor;
    }

    public final byte getLeftStyle() {
        return this.m_btLeftStyle;
    }

    public final byte getLeftColor() {
        return this.m_btLeftColor;
    }

    public final byte getRightStyle() {
        return this.m_btRightStyle;
    }

    public final byte getRightColor() {
        return this.m_btRightColor;
    }

    public final byte getDiagStyle() {
        return this.m_btDiagStyle;
    }

    public final byte getDiagColor() {
        return this.m_btDiagColor;
    }

    public final byte getDiagGrbit() {
        return this.m_btDiagGrbit;
    }

    /**
     * @return int - alignment
     */
    public final int getAlign() {
        return this.m_nAlignment;
    }

    /**
     * @return int - horizontal alignment
     */
    public final int getHAlign() {
        // The bits are returned in place, not shifted down, so callers compare against values
        // already positioned at bits 23 to 29, the same form setHAlign expects.
        return (this.m_nAlignment & 0x3f800000);
    }

    /**
     * @return int - vertical alignment
     */
    public final int getVAlign() {
        // Returned in place from bits 19 to 22; the default format yields 0x80000.
        return (this.m_nAlignment & 0x780000);
    }

    /**
     * @return boolean - wrap text
     */
    public final boolean iswrap() {
        return (m_nAlignment & 0x40000) == 0x40000;
    }

    /**
     * @return boolean - merged
     */
    public final boolean isMerged() {
        return (m_nAlignment & 0x10000) == 0x10000;
    }

    /**
     * @return Rotate Angle
     */
    public final short getRotate() {
        // Bits 5 to 12 shifted down, giving 0 to 255.
        return (short) ((m_nAlignment & 0x1fe0) >>> 5);
    }

    /**
     * @param format
     */
    public final void setFormat(short format) {
        this.m_sFormat = format;
    }

    public final void setMerged(boolean value) {
        if (value) {
            this.m_nAlignment |= 0x10000;
        } else {
            this.m_nAlignment &= ~0x10000;
        }
    }

    public final void setWrap(boolean value) {
        if (value) {
            this.m_nAlignment |= 0x40000;
        } else {
            this.m_nAlignment &= ~0x40000;
        }
    }

    public final boolean isShrink() {
        return (m_nAlignment & 0x20000) == 0x20000;
    }

    public final boolean isLocked() {
        return locked;
    }

    public final void setLocked(boolean value) {
        locked = value;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final void setHidden(boolean value) {
        hidden = value;
    }

    /**
     * @return the reading order: 0 by context, 1 left to right, 2 right to left
     */
    public final int getDirection() {
        return direction;
    }

    public final void setShrink(boolean value) {
        if (value) {
            this.m_nAlignment |= 0x20000;
        } else {
            this.m_nAlignment &= ~0x20000;
        }
    }

    public final void setVAlign(int align) {
        // & binds tighter than |, so the vertical field is cleared before align is ORed in; align
        // bits outside 0x780000 would change other fields.
        this.m_nAlignment = this.m_nAlignment & ~0x780000 | align;
    }

    public final void setHAlign(int align) {
        this.m_nAlignment = this.m_nAlignment & ~0x3f800000 | align;
    }

    public final void setRotate(int rotation) {
        // Rotation must be 0 to 255; a larger value shifted by 5 runs past bit 12 into the
        // user-set-border bit and above.
        this.m_nAlignment = this.m_nAlignment & ~0x1fe0 | (rotation << 5);
    }

    public final boolean isStrPrefix() {
        return (this.m_nAlignment & 0x40000000) == 0x40000000;
    }

    public final void setStrPrefix(boolean strPrefix) {
        if (strPrefix) {
            this.m_nAlignment |= 0x40000000;
        } else {
            this.m_nAlignment &= ~0x40000000;
        }
    }

    public final void setLeftColor(byte color) {
        // The border setters below store the byte as given, with no range check.
        m_btLeftColor = color;
    }

    public final void setLeftStyle(byte left) {
        m_btLeftStyle = left;
    }

    public final void setTopColor(byte top) {
        m_btTopColor = top;
    }

    public final void setTopStyle(byte top) {
        m_btTopStyle = top;
    }

    public final void setRightColor(byte right) {
        m_btRightColor = right;
    }

    public final void setRightStyle(byte right) {
        m_btRightStyle = right;
    }

    public final void setBottomColor(byte bottom) {
        m_btBottomColor = bottom;
    }

    public final void setBottomStyle(byte bottom) {
        m_btBottomStyle = bottom;
    }

    public final void setDiagColor(byte diag) {
        m_btDiagColor = diag;
    }

    public final void setDiagStyle(byte diag) {
        m_btDiagStyle = diag;
    }

    public final void setDiagGrbit(byte diag) {
        m_btDiagGrbit = diag;
    }

    public final void setIndent(int val) {
        // Values outside 0 to 15 are ignored with no error, even though the indent field can hold
        // up to 31.
        if (val >= 0 && val <= 0xf) {
            // keep the horizontal alignment 0x2000000, otherwise switch it to 0x800000
            if ((m_nAlignment & 0x2000000) == 0x2000000) {
                m_nAlignment = (m_nAlignment & ~0x3f800000) | 0x2000000;
                m_nAlignment &= ~0x1f;
                m_nAlignment |= val;
            } else {
                // Any other horizontal alignment is replaced here. For example, word 0x88000 with
                // setIndent(3) becomes 0x88000 | 0x800000 = 0x888000, then 0x888003 once the
                // indent bits are written.
                m_nAlignment = (m_nAlignment & ~0x3f800000) | 0x800000;
                m_nAlignment &= ~0x1f;
                m_nAlignment |= val;
            }
        }
    }

    public final static boolean isRotate(int rotateVal) {
        // Works on a raw rotation such as getRotate returns; only 0 and 255 count as not rotated.
        return !(rotateVal == 0 || rotateVal == 255);
    }

    public boolean isPivotTableButton() {
        return pivotTableButton;
    }

    public void setPivotTableButton(boolean pivotTableButton) {
        this.pivotTableButton = pivotTableButton;
    }
}
