/*
 * Holds formatting for a chart text object: alignment, background mode, color as both an int value
 * and a short index, position, size, rotation and a set of display flags. setOptionFlag unpacks a
 * packed short into separate booleans and a three-bit rotation type. The second option word stays
 * packed, with the label placement in its low four bits. All constructors chain to the
 * six-argument one, which stores alignment, background and color before decoding both words. After
 * that, single setters change one field each.
 */
package com.tf.cvcalc.doc.chart.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvcalc.doc.chart.Node;

/**
 * <p>Text object properties record for char.
 * </p>
 * 
 */
public class TextRec extends Node {
    
    private byte horizonAlign;
    private byte verticalAlign;
    private short backMode;
    private int textColor;
    
    private int x;
    private int y;
    
    private int width;
    private int height;
    
    /**
     * A short color index kept beside the int textColor; the getters and setters handle the two
     * separately.
     */
    private short colorIndex;
    
    private short rotation;
    
    /**
     * This flag and the ones below, through isLabelShown, are each decoded from one bit of the
     * first option word by setOptionFlag.
     */
    private boolean isAutoColor;
    
    private boolean isShownKey;
    private boolean isValueShown;
    private boolean isTextVertical;
    private boolean isTextAuto;
    private boolean isTextGenerated;
    private boolean isAutoTextDeleted;
    private boolean isTextBgAuto;
    
    private boolean isAutoMode;
    private boolean isPercentShown;
    private boolean isBubbleSizeShown;
    private boolean isLabelShown;

    /**
     * Set only through setPercentLabelShown; setOptionFlag does not touch it.
     */
    private boolean isPercentLabelShown;
    
    /**
     * Three-bit value that setOptionFlag takes from bits 8 to 10 of the first option word.
     */
    private byte rotType;
    /**
     * The second option word, kept packed; its low four bits hold the label placement.
     */
    private short grbit2;

    /**
     * Chains through TextRec(short) with a second option word of 0.
     */
    public TextRec()   { this((short)0); }

    /**
     * The short color widens to the int textColor field. The first word is decoded into fields,
     * while the second is stored as given.
     */
    public TextRec(byte atd, byte v_align, short bk, short color, short optionFlag, short optionFlag2) {
        horizonAlign = atd;
        verticalAlign = v_align;
        backMode = bk;
        textColor = color;

        setOptionFlag(optionFlag);
        setOptionFlag2(optionFlag2);
    }
    
    public TextRec(short optionFlag2) {
        // Uses alignment 0x02 for both, background mode 1, color 0 and first word 0x00B1. Its set
        // bits 0x0080, 0x0020, 0x0010 and 0x0001 make setOptionFlag turn on isTextBgAuto,
        // isTextGenerated, isTextAuto and isAutoColor and leave the other flags false.
        this((byte)0x02, (byte)0x02, (short)0x0001, (short)0, (short)0x00B1, optionFlag2);
    }    

    /**
     * Same defaults as TextRec(short), except that the caller supplies the first option word.
     */
    public TextRec(short optionFlag, short optionFlag2) {
        this((byte)0x02, (byte)0x02, (short)0x0001, (short)0, optionFlag, optionFlag2);
    }
    
    public Object clone() {
        // The default constructor decodes 0x00B1 first, and the lines below then overwrite those
        // fields one by one.
        TextRec tr = new TextRec();
        
        tr.horizonAlign = horizonAlign;
        tr.verticalAlign = verticalAlign;
        tr.backMode = backMode;
        tr.textColor = textColor;
        tr.x = x;
        tr.y = y;
        tr.width = width;
        tr.height = height;
        tr.colorIndex = colorIndex;
        tr.rotation = rotation;
        tr.isAutoColor = isAutoColor;
        tr.isShownKey = isShownKey;
        tr.isValueShown = isValueShown;
        tr.isTextVertical = isTextVertical;
        tr.isTextAuto = isTextAuto;
        tr.isTextGenerated = isTextGenerated;
        tr.isAutoTextDeleted = isAutoTextDeleted;
        tr.isTextBgAuto = isTextBgAuto;
        tr.isAutoMode = isAutoMode;
        tr.isPercentShown = isPercentShown;
        tr.isBubbleSizeShown = isBubbleSizeShown;
        tr.isLabelShown = isLabelShown;
        tr.rotType = rotType;
        tr.grbit2 = grbit2;
        
        return tr;
    }

    public final short getBackMode() {
        return backMode;
    }

    public final byte getHorizontalAlign() {
        return horizonAlign;
    }
    
    public final byte getLabelPlacement() {
        // Masks the low nibble, so a second word of 0x0123 gives placement 3.
        return (byte)(getOptionFlag2() & 0xF);
    }
    
    public final short getOptionFlag2() {
        return grbit2;
    }
    
    public final int getTextColor() {
        return textColor;
    }

    public final short getTextColorIndex() {
        return colorIndex;
    }
    
   
    public final short getTextRotation() {
        return rotation;
    }
    
    public final byte getVerticalAlign() {
        return verticalAlign;
    }
    
    public final int getX() {
        return x;
    }
    
    public final int getY() {
        return y;
    }
    
    public final boolean isAutoTextDeleted() {
        return isAutoTextDeleted;
    }
    
    public final boolean isBubbleSizeShown() {
        return isBubbleSizeShown;
    }
    
    public final boolean isKeyShown() {
        return isShownKey;
    }
    
    public final boolean isLabelShown() {
        return isLabelShown;
    }
    
    public final boolean isPercentValueShown() {
        return isPercentShown;
    }

    public final boolean isTextAutoColor() {
        return isAutoColor;
    }
    
    public final boolean isValueShown() {
        return isValueShown;
    }

    public final void setAutoTextDeleted(boolean isAutoTextDeleted) {
        this.isAutoTextDeleted = isAutoTextDeleted;
    }

    public final void setBackgroundMode( short aNewValue ) {
        backMode = aNewValue;
    }

    public final void setBubbleSizeShown( boolean isBubbleSizeShown ) {
        this.isBubbleSizeShown = isBubbleSizeShown;
    }

    public final void setHeight ( int height )       { this.height = height; }
    
    public final void setHorizontalAlign(byte aNewValue) {
        horizonAlign = aNewValue;
    }

    public final void setKeyShown(boolean isShownKey) {
        this.isShownKey = isShownKey;
    }
    
    public final void setLabelPlacement(byte aNewValue) {
        // Clears the low nibble, then ORs in only the low four bits of the new value, so the rest
        // of the word survives. For example, grbit2 0x0125 with placement 7 becomes 0x0127, and a
        // value of 0x12 stores 2.
        grbit2 &= 0xFFF0;
        grbit2 |= aNewValue & 0x0F;
    }
    
    public final void setLabelShown(boolean isLabelShown) {
        this.isLabelShown = isLabelShown;
    }
    
    public final void setOptionFlag(short aNewValue) {
        // Each call passes a single-bit mask with that bit's position. Bits 0 to 7 and 11 to 14
        // each become one boolean.
        isAutoColor = CVDocChartMathUtils.isMaskValue(aNewValue, (short)0x0001, 0);
        isShownKey = CVDocChartMathUtils.isMaskValue(aNewValue, (short)0x0002, 1);
        isValueShown = CVDocChartMathUtils.isMaskValue(aNewValue, (short)0x0004, 2);
        isTextVertical = CVDocChartMathUtils.isMaskValue(aNewValue, (short)0x0008, 3);
        isTextAuto = CVDocChartMathUtils.isMaskValue(aNewValue, (short)0x0010, 4);
        isTextGenerated = CVDocChartMathUtils.isMaskValue(aNewValue, (short)0x0020, 5);
        isAutoTextDeleted = CVDocChartMathUtils.isMaskValue(aNewValue, (short)0x0040, 6);
        isTextBgAuto = CVDocChartMathUtils.isMaskValue(aNewValue, (short)0x0080, 7);
        isAutoMode = CVDocChartMathUtils.isMaskValue(aNewValue, (short)0x0800, 11);
        isPercentShown = CVDocChartMathUtils.isMaskValue(aNewValue, (short)0x1000, 12);
        isBubbleSizeShown = CVDocChartMathUtils.isMaskValue(aNewValue, (short)0x2000, 13);
        isLabelShown = CVDocChartMathUtils.isMaskValue(aNewValue, (short)0x4000, 14);
        
        // Bits 8 to 10 form rotType, so a word of 0x0300 gives 3. Bit 15 is not read.
        rotType = (byte)((aNewValue & 0x0700) >> 8);
    }
    
    public final void setOptionFlag2(short aNewValue) {
        // Replaces the whole word, including the label placement nibble that setLabelPlacement
        // edits.
        grbit2 = aNewValue;
    }
    
    public final void setPercentLabelShown(boolean isPercentLabelShown) {
        this.isPercentLabelShown = isPercentLabelShown;
    }
    
    public final void setPercentValueShown( boolean isPercentShown ) {
        this.isPercentShown = isPercentShown;
    }

    public final void setTextAutoColor(boolean isAutoColor) {
        this.isAutoColor = isAutoColor;
    }
    
    public final void setTextAutomatic(boolean aNewValue) {
        isTextAuto = aNewValue;
    }

    public final void setTextColor(int color) {
        textColor = color;
    }

    public final void setTextColorIndex(short aNewValue) {
        colorIndex = aNewValue;
    }
    
    public final void setTextGenerated(boolean aNewValue) {
        isTextGenerated = aNewValue;
    }
    
    public final void setTextRotation(short aNewValue) {
        rotation = aNewValue;
    }
    
    public final void setValueShown( boolean isValueShown ) {
        this.isValueShown = isValueShown;
    }

    public final void setVerticalAlign( byte aNewValue ) {
        verticalAlign = aNewValue;
    }

    public final void setWidth ( int width)       { this.width = width; }

    public final void setX( int x ) {
        this.x = x;
    }

    public final void setY( int y ) {
        this.y = y;
    }
}
