package com.tf.cvcalc.doc.chart.rec;

import com.tf.awt.Color;
import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvcalc.doc.chart.Node;

/**
 * This class represents the classic "Area Properties Record" which provides information on the
 * fill pattern of data point markers and fill pattern of an area
 */
public class AreaFormatRec extends Node {
    
    /** The color index of an area attribute of a foreground */
    private short foreColorIndex;
    
    /** The color index of an area attribute of a background */
    private short backColorIndex;
    
    /** The fill pattern in the area */
    private short pattern;
    
    /** The color value of a foreground */
    private int foreColor;
    
    /** The color value of a background */
    private int backColor;
    
    /** It is true when it has an automatic area formatting */
    private boolean isAuto;
    
    /** It is true when the points in the series have the negative values */
    private boolean isNegative;

    /** Construct area Pr Rec with defaults */
    public AreaFormatRec() {
        // Defaults: both colors 0, pattern 1, both color indexes 0, automatic formatting on and
        // negative inversion off.
        this(0, 0, (short) 1, (short) 0, (short) 0, true, false);
    }

    /**
     * Construct areaPrRec with the indicated values
     *
     * @param foreColor      the color value of a foreground 
     * @param backColor      the color value of a background
     * @param pattern        the fill pattern in the area 
     * @param foreColorIndex the color index of an area attribute of a foreground
     * @param backColorIndex the color index of an area attribute of a background
     * @param isAuto         whether having an automatic area formatting
     * @param isNegative     whether including points in the series has the negative values
     */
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
    
    /**
     * It is an alternative area format to the automatic area format.
     *
     * @return Returns the alternative area format
     */
    public static AreaFormatRec getDefaultAreaFormat() {
        // Unlike the no-argument constructor, this uses white foreground and black background,
        // pattern 0, and automatic formatting off.
        return new AreaFormatRec(Color.white.getRGB(), Color.black.getRGB(), (short) 0, (short) 0,
                (short) 0, false, false);
    }

    /** {@inheritDoc} */
    @Override
    public Object clone() {
        // Every field is overwritten after the default constructor, so none of its defaults reach
        // the copy.
        AreaFormatRec areaRec = new AreaFormatRec();
        areaRec.foreColor = foreColor;
        areaRec.backColor = backColor;
        areaRec.pattern = pattern;
        areaRec.foreColorIndex = foreColorIndex;
        areaRec.backColorIndex = backColorIndex;
        areaRec.isAuto = isAuto;
        areaRec.isNegative = isNegative;
        return areaRec;
    }

    /**
     * Return the color index of an area attribute of a background
     *
     * @return a color index of an area attribute of a background
     */
    public final short getBackColorIndex() {
        return backColorIndex;
    }

    /**
     * Return the color index of an area attribute at a foreground
     *
     * @return a color index of an area attribute at a foreground
     */
    public final short getForeColorIndex() {
        return foreColorIndex;
    }

    /**
     * Return the fill pattern in the area of the series
     *
     * @return a fill pattern(AreaPatternType)
     */
    public final short getPattern() {
        return pattern;
    }

    /**
     * Return whether having an automatic area formatting
     *
     * @return true if the automatic formatting
     */
    public final boolean isAutomaticFormat() {
        return isAuto;
    }

    /**
     * Set true if the automatic area formatting. otherwise false
     * 
     * @param isAuto whether having the automatic area formatting
     */
    public final void setAutomaticFormat(boolean isAuto) {
        this.isAuto = isAuto;
    }

    /**
     * Set the color value at a background
     * @param nbackColor the backColor value
     */
    public final void setBackColor(int nbackColor) {
        this.backColor = nbackColor;
    }

    /**
     * Set the color index at a background
     * @param nbackColorIndex the backColor index at a background
     */
    public final void setBackColorIndex(short nbackColorIndex) {
        this.backColorIndex = nbackColorIndex;
    }

    /**
     * Set the color value at a foreground
     * @param nforeColor the foreColor value at a foreground
     */
    public final void setForeColor(int nforeColor) {
        this.foreColor = nforeColor;
    }

    /**
     * Set the color index at a foreground
     * @param nforeColorIndex the foreColor index at foreground
     */
    public final void setForeColorIndex(short nforeColorIndex) {
        this.foreColorIndex = nforeColorIndex;
    }

    /**
     * Set whether having negative value points included in the series
     * @param invertNegative whether including points in the series has
     *                       the negative values
     */
    public final void setInvertNegative(boolean invertNegative) {
        this.isNegative = invertNegative;
    }

    /**
     * Set extra information to use bit-masks 
     * @param flagValue the option flag bits
     */
    public final void setOptionFlag(short flagValue) {
        // Each flag has its own mask: 0x0001 for automatic formatting and 0x0002 for negative
        // inversion. Every call reassigns both and ignores higher bits. For example, with 0x0002
        // only the isNegative mask matches.
        this.isAuto = CVDocChartMathUtils.isMaskValue(flagValue, (short)0x0001, 0);
        this.isNegative = CVDocChartMathUtils.isMaskValue(flagValue, (short)0x0002, 1);
    }
    
    /**
     * Set the fill pattern in the area of the series
     * @param npattern the fill pattern
     */
    public final void setPattern(short npattern) {
        this.pattern = npattern;
    }
}
