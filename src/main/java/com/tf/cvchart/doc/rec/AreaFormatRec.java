/*
 * Holds the fill of a chart area: ARGB foreground and background colors, a pattern code, palette
 * indexes for both colors, and automatic and invert-negative flags. Flags arrive either one by one
 * or packed in a grbit word through setOptionFlag. clone and equals both cover all seven fields,
 * so a field added later must be added to both. The no-argument constructor and
 * getDefaultAreaFormat give different starting values.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

import java.awt.Color;

public class AreaFormatRec extends Node {
    private int foreColor;

    private int backColor;

    private short pattern;

    private short foreColorIndex;

    private short backColorIndex;

    private boolean isAuto;

    private boolean isNegative;

    public AreaFormatRec() {
        // Default state: both colors 0, pattern 1, both indexes 0, automatic on, invert-negative
        // off.
        this(0, 0, (short) 1, (short) 0, (short) 0, true, false);
    }

    public AreaFormatRec(int foreColor, int backColor, short pattern, short foreColorIndex,
            short backColorIndex, boolean isAuto, boolean isNegative) {
        this.foreColor = foreColor;
        this.backColor = backColor;
        this.pattern = pattern;
        this.foreColorIndex = foreColorIndex;
        this.backColorIndex = backColorIndex;
        this.isAuto = isAuto;
        this.isNegative = isNegative;
    }

    public final void setForeColor(int color) {
        this.foreColor = color;
    }

    public final void setBackColor(int color) {
        this.backColor = color;
    }

    public final short getPattern() {
        return this.pattern;
    }

    public final void setPattern(short pattern) {
        this.pattern = pattern;
    }

    /**
     * Unpacks two bits of the grbit word: mask 1 at position 0 feeds isAuto and mask 2 at position
     * 1 feeds isNegative. Other bits are ignored, and both flags are overwritten on every call.
     */
    public final void setOptionFlag(short sGrbit) {
        this.isAuto = CVDocChartMathUtils.isMaskValue(sGrbit, (short) 1, 0);
        this.isNegative = CVDocChartMathUtils.isMaskValue(sGrbit, (short) 2, 1);
    }

    public final short getForeColorIndex() {
        return this.foreColorIndex;
    }

    public final void setForeColorIndex(short value) {
        this.foreColorIndex = value;
    }

    public final short getBackColorIndex() {
        return this.backColorIndex;
    }

    public final void setBackColorIndex(short value) {
        this.backColorIndex = value;
    }

    public final boolean isAutomaticFormat() {
        return this.isAuto;
    }

    public final void setAutomaticFormat(boolean value) {
        this.isAuto = value;
    }

    public final void setInvertNegative(boolean value) {
        this.isNegative = value;
    }

    @Override
    public Object clone() {
        // Every field is assigned below, so the values the default constructor sets are all
        // replaced.
        AreaFormatRec cloneObj = new AreaFormatRec();
        cloneObj.foreColor = this.foreColor;
        cloneObj.backColor = this.backColor;
        cloneObj.pattern = this.pattern;
        cloneObj.foreColorIndex = this.foreColorIndex;
        cloneObj.backColorIndex = this.backColorIndex;
        cloneObj.isAuto = this.isAuto;
        cloneObj.isNegative = this.isNegative;

        return cloneObj;
    }

    /**
     * This overloads equals(Object) rather than overriding it, so Java picks it only when the
     * argument's static type is AreaFormatRec. A null argument throws NullPointerException when
     * its first field is read. Every field must match; the pattern is compared last.
     */
    public boolean equals(AreaFormatRec p_xAreaFormatRec) {
        if (this.isAuto != p_xAreaFormatRec.isAuto)
            return false;
        if (this.isNegative != p_xAreaFormatRec.isNegative)
            return false;
        if (this.backColor != p_xAreaFormatRec.backColor)
            return false;
        if (this.foreColor != p_xAreaFormatRec.foreColor)
            return false;
        if (this.backColorIndex != p_xAreaFormatRec.backColorIndex)
            return false;
        if (this.foreColorIndex != p_xAreaFormatRec.foreColorIndex)
            return false;

        return this.pattern == p_xAreaFormatRec.pattern;
    }

    /**
     * Color.getRGB packs alpha into the top byte, so white gives 0xFFFFFFFF (-1) and black gives
     * 0xFF000000. Unlike the no-argument constructor, this uses pattern 0 and turns automatic off.
     */
    public static AreaFormatRec getDefaultAreaFormat() {
        return new AreaFormatRec(Color.white.getRGB(), Color.black.getRGB(), (short) 0, (short) 0,
                (short) 0, false, false);
    }
}
