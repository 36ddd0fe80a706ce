package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

/**
 * Tick Record.
 */
public class TickRec extends Node {
    /**
     * No option word is stored. setOptionFlag decodes it into the flag fields and getOptionFlag
     * rebuilds it from them.
     */
    private byte majorType;
    private byte minorType;
    private byte labelPosition;
    private byte backMode;
    private int labelColor;
    private byte[] reserved1 = new byte[16];
    private short colorIndex;
    private short rotation;
    byte labelRotationType;
    private boolean isLabelRotationAuto;
    private boolean isTextColorAuto;
    private boolean isTextBackgroundAuto;

    public TickRec(byte mjrType, byte mnrType, byte lblPosition, byte bkMode, int color, short cIndex,
            short rot, byte labelRotType, boolean isLabelRotAuto, boolean isTextCAuto, boolean isTextBckAuto) {
        this.majorType = mjrType;
        this.minorType = mnrType;
        this.labelPosition = lblPosition;
        this.backMode = bkMode;
        this.labelColor = color;
        this.colorIndex = cIndex;
        this.rotation = rot;
        this.labelRotationType = labelRotType;
        this.isLabelRotationAuto = isLabelRotAuto;
        this.isTextColorAuto = isTextCAuto;
        this.isTextBackgroundAuto = isTextBckAuto;
    }

    public TickRec() {
        // Defaults are major type 1, minor type 0 and label position 3, with automatic text color
        // and background on.
        this((byte) 1, (byte)0, (byte) 3);
    }

    public TickRec(byte mjrType, byte mnrType, byte lblPosition) {
        this(mjrType, mnrType, lblPosition, true, true);
    }

    public TickRec(byte mjrType, byte mnrType, byte lblPosition, boolean isTextCAuto, boolean isTextBckAuto) {
        // Every other field starts at zero, and automatic label rotation starts off.
        this(mjrType, mnrType, lblPosition, (byte) 0, 0, (short) 0, (short) 0, (byte) 0, false, isTextCAuto,
                isTextBckAuto);
    }

    /**
     * get the MajorTickType value(byte mandatory).
     * 
     * @return MajorTickType value.
     */
    public final byte getMajorTickType() {
        return this.majorType;
    }

    /**
     * set the MajorTickType value(byte mandatory).
     * 
     * @param mjrType - MajortickType value.
     */
    public final void setMajorTickType(final byte mjrType) {
        this.majorType = mjrType;
    }

    /**
     * get the MinorTickType value(byte mandatory).
     * 
     * @return MinorTickType value.
     */
    public final byte getMinorTickType() {
        return this.minorType;
    }

    /**
     * set the MinorTickType value(byte mandatory).
     * 
     * @param mnrType - MinorTickType value.
     */
    public final void setMinorTickType(final byte mnrType) {
        this.minorType = mnrType;
    }

    /**
     * get the LabelPosition value(byte mandatory).
     * 
     * @return LabelPosition value.
     */
    public final byte getLabelPosition() {
        return this.labelPosition;
    }

    /**
     * set the LabelPosition value(byte mandatory).
     * 
     * @param lblPosition - LabelPosition value.
     */
    public final void setLabelPosition(final byte lblPosition) {
        this.labelPosition = lblPosition;
    }

    /**
     * set the BackgroundMode value(byte mandatory).
     * 
     * @param bkMode - BackgroundMode value.
     */
    public final void setBackgroundMode(final byte bkMode) {
        this.backMode = bkMode;
    }

    /**
     * set the ColorValue for label
     * 
     * @param color - ColorValue for label.
     */
    public final void setLabelColor(final int color) {
        this.labelColor = color;
    }

    /**
     * get the grbit value(short optional). The grbit value.
     * 
     * @return grbit.
     */
    public final short getOptionFlag() {
        // The word is rebuilt on every call, so only bits 0 to 5 can ever be set. Any other bits
        // given to setOptionFlag are lost on the round trip.
        short grbit = 0;

        grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 1, isTextColorAuto); // 0
                                                                                     // bit
        grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 2, this.isTextBackgroundAuto); // 1
                                                                                                // bit
        grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 32, this.isLabelRotationAuto); // 5
                                                                                               // bit
        grbit |= (this.labelRotationType << 2) & 0x1c; // 2 ~ 4bit
        // For example, auto color and background on, rotation auto off and labelRotationType 2
        // give 1 | 2 | 8 = 0x0B. The 0x1c mask keeps only three bits of the rotation type, so a
        // stored 9 would come back as 1.
        return grbit;
    }

    /**
     * set the grbit value(short optional). The grbit value.
     * 
     * @param grbit - grbit.
     */
    public final void setOptionFlag(final short grbit) {
        this.isLabelRotationAuto =
                CVDocChartMathUtils.isMaskValue(grbit, (short) 32, 5); // 5
                                                                       // bit
        this.isTextColorAuto =
        	CVDocChartMathUtils.isMaskValue(grbit, (short) 1, 0); // 0bit
        this.isTextBackgroundAuto =
        	CVDocChartMathUtils.isMaskValue(grbit, (short) 2, 1); // 1bit
        // The result is 0 to 7, because the mask removes sign-extended bits before the shift.
        this.labelRotationType = (byte) ((grbit & 0x1c) >> 2); // 2 ~ 4bit
    }

    /**
     * get the LabelColorIndex value(short optional).
     * 
     * @return LabelColorIndex value.
     */
    public final short getLabelColorIndex() {
        return this.colorIndex;
    }

    /**
     * set the LabelColorIndex value(short optional).
     * 
     * @param cIndex - LabelColorIndex value.
     */
    public final void setColorIndex(final short cIndex) {
        this.colorIndex = cIndex;
    }

    /**
     * set the LabelRotation value(short optional).
     * 
     * @param rot - LabelRotation value.
     */
    public final void setRotation(final short rot) {
        this.rotation = rot;
    }

    /**
     * Test tiff the default text color and automatic color are turned on. When it is true, the
     * default text color is set
     * 
     * @return true if it is auto color. false otherwise.
     */
    public final boolean isTextAutoColor() {
        return this.isTextColorAuto;
    }

    /**
     * set the flag for tiff the default text color and automatic color are turned on. When it is
     * true, the default text color is set
     * 
     * @param isTextCAuto true if it is auto color. false otherwise.
     */
    public final void setTextAutoColor(final boolean isTextCAuto) {
        this.isTextColorAuto = isTextCAuto;
    }

    public Object clone() {
        // This copies through the full constructor, so each field passed there matches this
        // record.
        return new TickRec(majorType, minorType, labelPosition, backMode, labelColor, colorIndex, rotation,
                labelRotationType, isLabelRotationAuto, isTextColorAuto, isTextBackgroundAuto);
    }

    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        sb.append("TickRec");
        sb.append(" majorType:" + majorType
                + ", minorType:" + minorType
                + ", labelPosition:" + labelPosition
                + ", backMode:" + backMode
                + ", labelColor:" + labelColor
                + ", colorIndex:" + colorIndex
                + ", rotation:" + rotation
                + ", labelRotationType:" + labelRotationType
                + ", isLabelRotationAuto:" + isLabelRotationAuto
                + ", isTextColorAuto:" + isTextColorAuto
                + ", isTextBackgroundAuto:" + isTextBackgroundAuto);
        sb.append("]");
        return sb.toString();
    }
}
