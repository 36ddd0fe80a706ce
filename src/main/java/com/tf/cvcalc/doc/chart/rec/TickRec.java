package com.tf.cvcalc.doc.chart.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvcalc.doc.chart.Node;

/**
 * <p>Tick's properies record for char.
 * </p>
 *
 */
public class TickRec extends Node {
    
    private byte majorType;
    private byte minorType;
    private byte labelPosition;
    private byte backMode;
    private int labelColor;
    private short colorIndex;
    private short rotation;

    byte labelRotationType;
    
    private boolean isLabelRotationAuto;
    private boolean isTextColorAuto;
    private boolean isTextBackgroundAuto;
    
    private byte[] reserved1 = new byte[16];
    
    /**
     * Defaults are major type 1, minor type 0 and label position 3, with automatic text color and
     * background on and everything else zero or false.
     */
    public TickRec() {
        this((byte)0x01, (byte)0x00, (byte)0x03);
    }

    public TickRec(byte place, byte detail, byte color) {
        this(place, detail, color, true, true);
    }

    public TickRec(byte majorType, byte minorType, byte labelPosition,
            boolean isTextColorAuto, boolean isTextBackgroundAuto) {
        this(majorType, minorType, labelPosition, (byte)0, 0, (short)0, (short)0, (byte)0, 
                false, isTextColorAuto, isTextBackgroundAuto);
    }

    public TickRec(byte majorType, byte minorType, byte labelPosition, byte backMode, int labelColor,
            short colorIndex, short rotation, byte labelRotationType, 
            boolean isLabelRotationAuto, boolean isTextColorAuto, boolean isTextBackgroundAuto) {
        this.majorType = majorType;
        this.minorType = minorType;
        this.labelPosition = labelPosition;

        this.backMode = backMode;
        this.labelColor = labelColor;
        this.colorIndex = colorIndex;
        this.rotation = rotation;
        this.labelRotationType = labelRotationType;
        
        this.isLabelRotationAuto = isLabelRotationAuto;
        this.isTextColorAuto = isTextColorAuto;
        this.isTextBackgroundAuto = isTextBackgroundAuto;
    }
    
    public Object clone() {
        // Copies through the full constructor, so the argument order here must keep matching that
        // constructor's parameter list.
        return new TickRec(majorType, minorType, labelPosition, 
                            backMode, labelColor, colorIndex, rotation, labelRotationType,
                            isLabelRotationAuto, isTextColorAuto, isTextBackgroundAuto);
    }

    /**
     * getLabelColorIndex
     *
     * @return the color index value for label text
     */
    public final short getLabelColorIndex() {
        return colorIndex;
    }

    /**
     * getLabelPosition
     *
     * @return  the position value of labels
     */
    public final byte getLabelPosition() {
        return labelPosition;
    }

    /**
     * getMajorTickType
     *
     * @return the type value of major tick
     */
    public final byte getMajorTickType() {
        return majorType;
    }

    /**
     * getMinorTickType
     *
     * @return the type value of minor tick
     */
    public final byte getMinorTickType() {
        return minorType;
    }

    /**
     * The flag is rebuilt from the fields on every call. Bit 0 is automatic text color, bit 1 is
     * automatic background, bits 2 to 4 hold the label rotation type and bit 5 is automatic
     * rotation. With both automatic flags on, rotation type 2 and automatic rotation off, the
     * result is 0x000B.
     */
    public final short getOptionFlag() {
        short retVal = 0;

        retVal = CVDocChartMathUtils.setMaskValue(retVal, (short)0x0020, isLabelRotationAuto);
        retVal = CVDocChartMathUtils.setMaskValue(retVal, (short)0x0001, isTextColorAuto);
        retVal = CVDocChartMathUtils.setMaskValue(retVal, (short)0x0002, isTextBackgroundAuto);
        // Only three bits fit, so rotation types above 7 are cut: 9 shifts to 36, masks to 4 and
        // reads back as 1.
        retVal |= (labelRotationType << 2) & 0x001C;
        
        return retVal;
    }
    
    /**
     * isTextAutoColor
     *
     * @return true if the label text color is automatic.
     */
    public final boolean isTextAutoColor() {
        return isTextColorAuto;
    }

    /**
     * Set the background mode of automatically generated tick labels.
     *
     * @param aNewValue background mode flag
     */
    public final void setBackgroundMode(byte aNewValue) {
        backMode = aNewValue;
    }

    /**
     * Set the color index of automatically generated tick labels.
     *
     * @param aNewValue index of color name in palette
     */
    public final void setColorIndex(short aNewValue) {
        colorIndex = aNewValue;
    }

    /**
     * Set the color RGB value of automatically generated tick labels
     *
     * @param aNewValue
     */
    public final void setLabelColor(int aNewValue) {
        labelColor = aNewValue;
    }

    /**
     * Set the position of tick labels.
     *
     * @param aNewValue
     */
    public final void setLabelPosition(byte aNewValue) {
        labelPosition = aNewValue;
    }

    /**
     * Set the major type of tick
     *
     * @param aNewValue
     */
    public final void setMajorTickType(byte aNewValue) {
        majorType = aNewValue;
    }

    /**
     * Set the minor type of tick
     *
     * @param aNewValue
     */
    public final void setMinorTickType( byte aNewValue ) {
        minorType = aNewValue;
    }

    /**
     * Reverses getOptionFlag and ignores bits above 5, so a round trip keeps only these four
     * fields.
     */
    public final void setOptionFlag(short aNewValue) {
        isLabelRotationAuto = CVDocChartMathUtils.isMaskValue(aNewValue, (short)0x0020, 5);
        isTextColorAuto = CVDocChartMathUtils.isMaskValue(aNewValue, (short)0x0001, 0);
        isTextBackgroundAuto = CVDocChartMathUtils.isMaskValue(aNewValue, (short)0x0002, 1);
        labelRotationType = (byte)((aNewValue & 0x001C) >> 2);
    }
    
    public final void setRotation(short aNewValue) {
        rotation = aNewValue;
    }

    /**
     * Set whether the label text color is automatic.
     *
     * @param isTextColorAuto true if the label text color is automatic
     */
    public final void setTextAutoColor(boolean isTextColorAuto) {
        this.isTextColorAuto = isTextColorAuto;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        
        sb.append("[TickRec ");
        
        sb.append("majorType:").append(majorType).append(", ");
        sb.append("minorType:").append(minorType).append(", ");
        sb.append("labelPosition:").append(labelPosition).append(", ");
        sb.append("backMode:").append(backMode).append(", ");
        sb.append("labelColor:").append(labelColor).append(", ");
        sb.append("colorIndex:").append(colorIndex).append(", ");
        sb.append("rotation:").append(rotation).append(", ");
        
        sb.append("labelRotationType:").append(labelRotationType).append(", ");
        
        sb.append("isLabelRotationAuto:").append(isLabelRotationAuto).append(", ");
        sb.append("isTextColorAuto:").append(isTextColorAuto).append(", ");
        sb.append("isTextBackgroundAuto:").append(isTextBackgroundAuto);
                
        sb.append("]");
        
        return sb.toString();
    }
}
