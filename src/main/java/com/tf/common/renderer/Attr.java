/*
 * Stores character formatting for rendering: font size, an ARGB color, underline and stroke
 * objects, and on/off styles packed as bits of mStyle. Subclasses supply the measuring hooks,
 * which are string width and two sets of font metrics. Every setter that changes something sets
 * the top bit 0x80000000 of mStyle as a modified mark, and isPlain reads that mark. Setters for
 * styles that cannot coexist switch the opposing style off. So strikethrough and double
 * strikethrough, superscript and subscript, all caps and small caps, and emboss or engrave against
 * shadow or outline never end up set together.
 */
package com.tf.common.renderer;

/**
 * abstract class to save font attribute.
 * 
 */
public abstract class Attr implements Cloneable {
    /**
     * Integer font measurements. toString gives, for example, FontMetricsInt: ascent=12 descent=3
     * leading=1.
     */
    public static class FontMetricsInt {
        public int	ascent;
        public int	descent;
        public int	leading;
        
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("FontMetricsInt: ");
            sb.append("ascent=");
            sb.append(ascent);
            sb.append(" ");
            sb.append("descent=");
            sb.append(descent);
            sb.append(" ");
            sb.append("leading=");
            sb.append(leading);
            
            return sb.toString();
        }
    }

    /** the default size */
    protected float    mFontSize = 10;
    
    // style flags; the highest bit marks that the setting was modified
    protected int		mStyle      = 0;
    /**
     * Alpha is in the top byte, so 0xff000000 is opaque black. isPlain requires exactly this
     * value.
     */
    protected int      mColor         = 0xff000000;        // 'not specified' = black
    /**
     * null means no underline. isPlain requires both this field and mStroke to be null.
     */
    protected Underline mUnderline    = null;
    protected Stroke mStroke  = null;

    /**
     * Compares the masked bits with flags. Every caller passes the same bit as both flags and
     * mask, so the result is true exactly when that bit is set.
     */
    private boolean isFlagsSet(int flags, int mask) {
        return ((mStyle & mask)) == flags;
    }

    /**
     * Replaces only the bits in mask, and adds the modified mark only when the value really
     * changed. For example, from 0, setBold(true) gives 0x80000001 and a second call leaves it
     * unchanged. setBold(false) then gives 0x80000000, because the mark is never cleared.
     */
    private void setFlags(int flags, int mask) {
        int oldStyle = mStyle;
        mStyle = (mStyle & ~mask) | (flags & mask);

        if ((oldStyle ^ mStyle) != 0) {
          mStyle |= 0x80000000;
        }
    }

    @Override
    public Attr clone() {
        // Object.clone copies field by field, so the copy shares the same Underline and Stroke
        // objects with the original.
        try {
            return (Attr)super.clone();
        } catch(CloneNotSupportedException e) {
            // Not reachable, because this class implements Cloneable.
            throw new AssertionError();
        }
    }

    ///////////////////////////////////////////////////////////////////////
    // abstract method(s)
    ///////////////////////////////////////////////////////////////////////

    /**
     * Calculates a string width using current font attribute.
     * 
     * @param sText Input string.
     * @return width of this text.
     */
    public abstract float getStringWidth(String sText);

    /** get FontMetrics object for the current attribute */
    public abstract FontMetricsInt getFontMetricsInt();

    /** get FontMetrics object for calculating line-height */
    public abstract FontMetricsInt getFontMetricsIntForLineHeight();

    ///////////////////////////////////////////////////////////////////////
    // method(s)
    ///////////////////////////////////////////////////////////////////////

    /**
     * Returns the font size.
     * 
     * @return The font size.
     */
    public float getFontSize() {
        return mFontSize;
    }

    /**
     * Sets the font size.
     * 
     * @param fontSize The font size.
     */
    public void setFontSize(final float fontSize) {
      // Marks the attribute as modified even when the size is unchanged, unlike setColor.
      mFontSize = fontSize;
      mStyle |= 0x80000000;
    }

    /**
     * Returns the color.
     * 
     * @return The color.
     */
    public int getColor() {
        return mColor;
    }

    /**
     * Sets the color.
     * 
     * @param color The color.
     */
    public void setColor(final int color) {
        // Setting the same color leaves mStyle untouched.
        if (mColor != color) {
            mColor = color;
            mStyle |= 0x80000000;
        }
    }

    /**
     * Ignores the font name; subclasses may override it.
     * 
     * @param fontName The font name.
     */
    public void setFontName(final String fontName) {
    	//do nothing
    }

    //Stroke,
    /**
     * return stroke infomation.
     */
    public Stroke getStroke() {
        return mStroke;
    }
    
    /**
     * set stroke information.
     */
    public void setStroke(Stroke stroke) {
        // Does not set the modified mark, unlike the other setters.
        mStroke = stroke;
    }
    //Underline
    /**
     * return underline information.
     */
    public Underline getUnderline() {
        return mUnderline;
    }
    
    /**
     * set underline information.
     */
    public void setUnderline(Underline underline) {
        // From null, only a non-null value counts as a change. From a set value, anything not
        // equal to it, including null, replaces it and sets the mark.
        if(mUnderline == null) {
            if(underline != null) {
                mUnderline = underline;
                mStyle |= 0x80000000;
            }
        }else if(!mUnderline.equals(underline)) {
            mUnderline = underline;
            mStyle |= 0x80000000;
        }
    }

    /**
     * Returns boolean to set the font bold.
     *
     * @return If set font bold, it returns true. Otherwise, it returns false.
     */
    public boolean isBold() {
        return isFlagsSet(0x00000001, 0x00000001);
    }

    /**
     * Access this field to set font bold.
     *
     * @param isBold If input value is true, character font will set bold.
     */
    public void setBold(boolean isBold) {
        setFlags((isBold ? 0x00000001 : 0), 0x00000001);
    }

    /**
     * Returns boolean to set the font italic.
     *
     * @return If set italic, it returns true. Otherwise, it returns false.
     */
    public boolean isItalic() {
        return isFlagsSet(0x00000002, 0x00000002);
    }

    /**
     * Access this field to set font italic.
     *
     * @param isItalic If input value is true, character font will set italic.
     */
    public void setItalic(boolean isItalic) {
        setFlags((isItalic ? 0x00000002 : 0), 0x00000002);
    }

    /**
     * Returns boolean to set the font strike through.
     *
     * @return If set font strike through, it returns true.
     * Otherwise, it returns false.
     */
    public boolean isStrikethrough() {
        return isFlagsSet(0x00000004, 0x00000004);
    }

    /**
     * Access this field to set font strike through.
     *
     * @param isStrikethrough If input value is true, character
     *                        font will set strike through.
     */
    public void setStrikethrough(boolean isStrikethrough) {
        setFlags((isStrikethrough ? 0x00000004 : 0), 0x00000004);
        // Turning strikethrough on turns double strikethrough off. The call back with false goes
        // no further, because only true values trigger the clearing.
        if (isStrikethrough) {
            setDStrikethrough(false);
        }
    }

    /**
     * Return boolean to set the font double strike through
     * in OOXML.
     *
     * @return if set font double strike through, it return true.
     *          it will not set that, it will return false.
     */
    public boolean isDStrikethrough() {
        return isFlagsSet(0x00000008, 0x00000008);
    }

    /**
     * Access this field to set font double strike-through.
     *
     * @param isDStrikethrough If input value is true,
     *                         character font will set
     *                         double strike through.
     */
    public void setDStrikethrough(boolean isDStrikethrough) {
        setFlags((isDStrikethrough ? 0x00000008 : 0), 0x00000008);
        // Works like setStrikethrough in reverse: turning double strikethrough on clears single
        // strikethrough.
        if(isDStrikethrough) {
            setStrikethrough(false);
        }
    }

    /**
     * Returns boolean to set the font outline.
     *
     * @return If set font outline, it returns true.
     *          Otherwise, it returns false.
     */
    public boolean isOutline() {
        return isFlagsSet(0x00000020, 0x00000020);
    }

    /**
     * Access this field to set font outline.
     *
     * @param isOutline If input value is true, character font will set outline.
     */
    public void setOutline(boolean isOutline) {
        setFlags((isOutline ? 0x00000020 : 0), 0x00000020);
        // Outline excludes emboss and engrave. They are cleared with false, so no further clearing
        // follows.
        if (isOutline) {
            setEmboss(false);
            setEngrave(false);
        }
    }

    /**
     * Returns boolean to set the font shadow.
     *
     * @return If set font shadow, it returns true.
     *          Otherwise, it returns false.
     */
    public boolean isShadow() {
        return isFlagsSet(0x00000010, 0x00000010);
    }

    /**
     * Access this field to set font shadow.
     *
     * @param isShadow If input value is true, character font will set shadow.
     */
    public void setShadow(boolean isShadow) {
        setFlags((isShadow ? 0x00000010 : 0), 0x00000010);
        // Shadow likewise clears emboss and engrave.
        if (isShadow) {
            setEmboss(false);
            setEngrave(false);
        }
    }

    /**
     * Returns boolean to set the font superscript.
     *
     * @return If set font superscript, it returns true.
     *          Otherwise, it returns false.
     */
    public boolean isSuperscript() {
      return isFlagsSet(0x00000040, 0x00000040);
    }

    /**
     * Access this field to set font superscript.
     *
     * @param isSuperscript If input value is true, character font
     *                      will set superscript.
     */
    public void setSuperscript(boolean isSuperscript) {
        setFlags((isSuperscript ? 0x00000040 : 0), 0x00000040);
        // Superscript and subscript exclude each other.
        if (isSuperscript) {
            setSubscript(false);
        }
    }

    /**
     * Returns boolean to set the font subscript.
     *
     * @return If set font subscript, it returns true.
     *          Otherwise, it returns false.
     */
    public boolean isSubscript() {
        return isFlagsSet(0x00000080, 0x00000080);
    }

    /**
     * Access this field to set font subscript.
     *
     * @param isSubscript If input value is true, character font
     *                    will set subscript.
     */
    public void setSubscript(boolean isSubscript) {
        setFlags((isSubscript ? 0x00000080 : 0), 0x00000080);
        if (isSubscript) {
            setSuperscript(false);
        }
    }

    /**
     * return XOR style, it is only for DrawingML.
     */
    public boolean isXORMode() {
        // Uses bit 0x40000000, just below the modified mark.
        return isFlagsSet(0x40000000, 0x40000000);
    }

    /**
     * set XOR style, it is only for DrawingML.
     */
    public void setXORMode(boolean isXOr) {
        setFlags((isXOr ? 0x40000000 : 0), 0x40000000);
    }

    /**
     * return all caps or not.
     */
    public boolean isAllCaps() {
        return isFlagsSet(0x00000800, 0x00000800);
    }

    /**
     * set all caps or not.
     * 
     * @param isAllCaps If input value is true, character font
     *                      will set allcaps.
     */
    public void setAllCaps(boolean isAllCaps) {
        setFlags((isAllCaps ? 0x00000800 : 0), 0x00000800);
        // All caps and small caps exclude each other.
        if (isAllCaps) {
            setSmallCaps(false);
        }
    }

    /**
     * return small-caps or not.
     */
    public boolean isSmallCaps() {
        return isFlagsSet(0x00000400, 0x00000400);
    }

    /**
     * set small-caps or not.
     * 
     * @param isSmallcaps If input value is true, character font
     *                    will set SmallCaps.
     */
    public void setSmallCaps(boolean isSmallcaps) {
      setFlags((isSmallcaps ? 0x00000400 : 0), 0x00000400);

      if (isSmallcaps) {
          setAllCaps(false);
      }
    }

    /**
     * Set emboss.
     *
     * @param isEmboss If input value is true, will use emboss.
     */
    public void setEmboss(boolean isEmboss) {
        setFlags((isEmboss ? 0x00000200 : 0), 0x00000200);

        // Emboss clears engrave, shadow and outline. Each is passed false, so none of them clears
        // anything in turn.
        if (isEmboss) {
            setEngrave(false);
            setShadow(false);
            setOutline(false);
        }
    }

    /**
     * Return boolean to see if emboss font.
     *
     * @return If is emboss, return true.
     */
    public boolean isEmboss() {
      return isFlagsSet(0x00000200, 0x00000200);
    }

    /**
     * Set engrave.
     *
     * @param isEngrave If input value is true, will use engrave.
     */
    public void setEngrave(boolean isEngrave) {
        setFlags((isEngrave ? 0x00000100 : 0), 0x00000100);

        // Engrave clears emboss, shadow and outline in the same way.
        if (isEngrave) {
          setEmboss(false);
          setShadow(false);
          setOutline(false);
        }
    }

    /**
     * Return boolean to see if engrave font.
     *
     * @return If is engrave, return true.
     */
    public boolean isEngrave() {
        return isFlagsSet(0x00000100, 0x00000100);
    }

    /**
     * True only when mStyle holds the modified mark and no style bit, stroke and underline are
     * unset, the color is opaque black, and the size equals the given one. A fresh Attr has mStyle
     * 0 and is not plain. One that had bold set and then cleared holds 0x80000000 and can be
     * plain.
     */
    public boolean isPlain(float fontSize) {
        return mStyle == 0x80000000 && 
                    mStroke == null && 
                    mUnderline == null && 
                    fontSize == mFontSize &&
                    mColor == 0xff000000;
    }
}
