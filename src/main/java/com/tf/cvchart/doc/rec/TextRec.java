package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

/**
 * Text Record.
 */
public class TextRec extends Node {

    /**
     * The flag fields below are filled from the first option word by setOptionFlag. That word
     * itself is not kept, so a flag changed through its setter exists only in its field. The
     * second word is kept whole in grbit2.
     */
    private byte horizonAlign;
    private byte verticalAlign;
    private short backMode;
    private int textColor;
    private int x;
    private int y;
    private int width;
    private int height;
    private short colorIndex;
    private short rotation;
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
    private boolean isPercentLabelShown;
    private byte rotType;
    private short grbit2;

    public TextRec() {
        // Passes 0, which the next constructor stores as grbit2. The first option word then comes
        // from there as 0x00B1.
        this((short) 0);
    }

    public TextRec(short optionFlag) {
        // The argument becomes the second option word (grbit2), not the first. The first word is
        // fixed at 0x00B1, which sets bits 0, 4, 5 and 7. So auto color, automatic text, generated
        // text and automatic background start true, and rotType starts at 0.
        this((short) 0x00B1, optionFlag);
    }

    public TextRec(short optionFlag, short optionFlag2) {
        // Defaults are both alignments 2, backMode 1 and text color 0. Position, size, color index
        // and rotation keep their zero initial values.
        this((byte) 2, (byte) 2, (short) 1, (short) 0, optionFlag, optionFlag2);
    }

    public TextRec(byte horizonAlign, byte verticalAlign, short backMode, short textColor,
            short optionFlag, short optionFlag2) {
        this.horizonAlign = horizonAlign;
        this.verticalAlign = verticalAlign;
        this.backMode = backMode;
        // The short color widens to int with sign extension, so a negative short stays negative.
        this.textColor = textColor;
        this.setOptionFlag(optionFlag);
        this.setOptionFlag2(optionFlag2);
    }

    /**
     * get the HorizontalAlign value(byte 2).
     * 
     * @return HorizontalAlign value.
     */
    public final byte getHorizontalAlign() {
        return horizonAlign;
    }

    /**
     * set the HorizontalAlign value(byte 2).
     * 
     * @param horizonAlign -HorizontalAlign value.
     */
    public final void setHorizontalAlign(final byte horizonAlign) {
        this.horizonAlign = horizonAlign;
    }

    /**
     * get the VerticalAlign value(byte 2).
     * 
     * @return VerticalAlign value.
     */
    public final byte getVerticalAlign() {
        return verticalAlign;
    }

    /**
     * set the VerticalAlign value(byte 2).
     * 
     * @param verticalAlign -VerticalAlign value.
     */
    public final void setVerticalAlign(final byte verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    /**
     * get the BackMode value(short mandatory).
     * 
     * @return BackMode value.
     */
    public final short getBackMode() {
        return backMode;
    }

    /**
     * set the BackMode value(short mandatory).
     * 
     * @param backMode -BackMode value.
     */
    public final void setBackgroundMode(final short backMode) {
        this.backMode = backMode;
    }

    /**
     * get the text color.
     * 
     * @return text color.
     */
    public final int getTextColor() {
        return this.textColor;
    }

    /**
     * set the text color.
     * 
     * @param textColor - text color.
     */
    public final void setTextColor(final int textColor) {
        this.textColor = textColor;
    }

    /**
     * get the X position.
     * 
     * @return x position.
     */
    public final int getX() {
        return x;
    }

    /**
     * set the X position.
     * 
     * @param x - x position.
     */
    public final void setX(final int x) {
        this.x = x;
    }

    /**
     * get the Y position.
     * 
     * @return y position.
     */
    public final int getY() {
        return y;
    }

    /**
     * set the Y position.
     * 
     * @param y - y position.
     */
    public final void setY(final int y) {
        this.y = y;
    }

    /**
     * set the width of text bound.
     * 
     * @param width
     */
    public final void setWidth(final int width) {
        this.width = width;
    }

    /**
     * set the height of text bound.
     * 
     * @param height
     */
    public final void setHeight(final int height) {
        this.height = height;
    }

    /**
     * set the grbit value(short optional).
     * 
     * @param grbit - grbit value.
     */
    public final void setOptionFlag(final short grbit) {
        // Each call overwrites all twelve decoded flags and rotType from this word.
        // isPercentLabelShown and grbit2 are left as they were, and bit 15 is never read.
        this.isAutoColor =
                CVDocChartMathUtils.isMaskValue(grbit, (short) 1, 0); // 0
                                                                       // bit
        this.isShownKey =
                CVDocChartMathUtils.isMaskValue(grbit, (short) 2,
                        1); // 1 bit
        this.isValueShown =
                CVDocChartMathUtils.isMaskValue(grbit, (short) 4,
                        2); // 2 bit
        this.isTextVertical =
                CVDocChartMathUtils.isMaskValue(grbit, (short) 8,
                        3); // 3 bit
        this.isTextAuto =
                CVDocChartMathUtils.isMaskValue(grbit, (short) 16,
                        4); // 4 bit
        this.isTextGenerated =
                CVDocChartMathUtils.isMaskValue(grbit, (short) 32,
                        5); // 5 bit
        this.isAutoTextDeleted =
                CVDocChartMathUtils.isMaskValue(grbit, (short) 64,
                        6); // 6 bit
        this.isTextBgAuto =
                CVDocChartMathUtils.isMaskValue(grbit, (short) 128,
                        7); // 7 bit

        // Bits 8 to 10 are skipped here because they carry rotType.
        this.isAutoMode =
                CVDocChartMathUtils.isMaskValue(grbit, (short) 2048,
                        11); // 11 bit
        this.isPercentShown =
                CVDocChartMathUtils.isMaskValue(grbit, (short) 4096,
                        12); // 12 bit
        this.isBubbleSizeShown =
                CVDocChartMathUtils.isMaskValue(grbit, (short) 8192,
                        13); // 13 bit
        this.isLabelShown =
                CVDocChartMathUtils.isMaskValue(grbit, (short) 16384,
                        14); // 14 bit

        // The 0x0700 mask also clears sign-extended high bits, so a negative word still gives a
        // result of 0 to 7. For example, 0x0300 gives 3.
        this.rotType = (byte) ((grbit & 0x0700) >> 8); // 8 ~ 10 bit
    }

    /**
     * get the text color index.
     * 
     * @return text color index.
     */
    public final short getTextColorIndex() {
        return this.colorIndex;
    }

    /**
     * set the text color index.
     * 
     * @param colorIndex - text color index.
     */
    public final void setTextColorIndex(final short colorIndex) {
        // colorIndex and textColor are stored separately. Setting one leaves the other as it was.
        this.colorIndex = colorIndex;
    }

    /**
     * get the grbit2 value(short optional). The grbit value.
     * 
     * @return grbit2.
     */
    public final short getOptionFlag2() {
        return this.grbit2;
    }

    /**
     * set the grbit2 value(short optional). The grbit value.
     * 
     * @param grbit - grbit2.
     */
    public final void setOptionFlag2(final short grbit) {
        this.grbit2 = grbit;
    }

    /**
     * get the text rotation value(short optional).
     * 
     * @return text rotation value.
     */
    public final short getTextRotation() {
        return this.rotation;
    }

    /**
     * set the text rotation value(short optional).
     * 
     * @param rotation - text rotation value.
     */
    public final void setTextRotation(final short rotation) {
        this.rotation = rotation;
    }

    /**
     * Test tiff the default text color and automatic color are turned on. When it is true, the
     * default text color is set
     * 
     * @return true if it is auto color. false otherwise.
     */
    public final boolean isTextAutoColor() {
        return this.isAutoColor;
    }

    /**
     * set the flag for tiff the default text color and automatic color are turned on. When it is
     * true, the default text color is set
     * 
     * @param isAutoColor true if it is auto color. false otherwise.
     */
    public final void setTextAutoColor(final boolean isAutoColor) {
        this.isAutoColor = isAutoColor;
    }

    /**
     * test if the key is shown.
     * 
     * @return true if it is enable. false otherwise.
     */
    public final boolean isKeyShown() {
        return this.isShownKey;
    }

    /**
     * set the flag if the key is shown.
     * 
     * @param isShownKey true if it is enable. false otherwise.
     */
    public final void setKeyShown(final boolean isShownKey) {
        this.isShownKey = isShownKey;
    }

    /**
     * test if the value is shown.
     * 
     * @return true if it is enable. false otherwise.
     */
    public final boolean isValueShown() {
        return this.isValueShown;
    }

    /**
     * set the flag if the value is shown.
     * 
     * @param isValueShown true if it is enable. false otherwise.
     */
    public final void setValueShown(final boolean isValueShown) {
        this.isValueShown = isValueShown;
    }

    /**
     * set the flag for automatic-text.
     * 
     * @param isTextAuto true if the text is automatic. false otherwise.
     */
    public final void setTextAutomatic(final boolean isTextAuto) {
        this.isTextAuto = isTextAuto;
    }

    /**
     * set the flag for generated-text.
     * 
     * @param isTextGenerated true if it generates the text. false otherwise.
     */
    public final void setTextGenerated(final boolean isTextGenerated) {
        this.isTextGenerated = isTextGenerated;
    }

    /**
     * test if the automatic text is deleted or not.
     * 
     * @return true if it is deleted. false otherwise.
     */
    public final boolean isAutoTextDeleted() {
        return this.isAutoTextDeleted;
    }

    /**
     * set the automatic text is deleted or not.
     * 
     * @param isAutoTextDeleted true if it is deleted. false otherwise.
     */
    public final void setAutoTextDeleted(final boolean isAutoTextDeleted) {
        this.isAutoTextDeleted = isAutoTextDeleted;
    }

    /**
     * set the flag for percentage label.
     * 
     * @param isPercentLabelShown true if it sets for percent label. false otherwise.
     */
    public final void setPercentLabelShown(final boolean isPercentLabelShown) {
        this.isPercentLabelShown = isPercentLabelShown;
    }

    /**
     * test if the value in percentage is shown.
     * 
     * @return true if it shows the value in percent. false otherwise.
     */
    public final boolean isPercentValueShown() {
        return this.isPercentShown;
    }

    /**
     * set the flag for percent value is shown.
     * 
     * @param isPercentShown true if the value is shown in percent. false otherwise.
     */
    public final void setPercentValueShown(final boolean isPercentShown) {
        this.isPercentShown = isPercentShown;
    }

    /**
     * test if it shows the bubble size.
     * 
     * @return true if it shows the bubble size. false otherwise.
     */
    public final boolean isBubbleSizeShown() {
        return this.isBubbleSizeShown;
    }

    /**
     * set the flag for bubble size is shown.
     * 
     * @param isBubbleSizeShown true if the value is shown as bubble size. false otherwise.
     */
    public final void setBubbleSizeShown(final boolean isBubbleSizeShown) {
        this.isBubbleSizeShown = isBubbleSizeShown;
    }

    /**
     * test if the label is shown.
     * 
     * @return true if it shows the label. false otherwise.
     */
    public final boolean isLabelShown() {
        return this.isLabelShown;
    }

    /**
     * set the flag for label is shown.
     * 
     * @param isLabelShown true if it shows the label. false otherwise
     */
    public final void setLabelShown(final boolean isLabelShown) {
        this.isLabelShown = isLabelShown;
    }

    /**
     * get the label placement.
     * 
     * @return the label placement.
     */
    public final byte getLabelPlacement() {
        // The label placement is the low four bits of grbit2, in the range 0 to 15. For example,
        // 0x00B3 gives 3.
        return (byte) (this.getOptionFlag2() & 0x0F);
    }

    /**
     * set the label placement.
     * 
     * @param labelPlacement the label placement
     */
    public final void setLabelPlacement(final byte labelPlacement) {
        // The old placement bits are cleared first; otherwise the OR below would merge old and new
        // bits.
        grbit2 = (short) (grbit2 & 0xFFF0);
        // & binds before |, so only the low four bits of labelPlacement go in and the upper twelve
        // bits of grbit2 survive. For example, 0x00B3 with placement 5 becomes 0x00B5, and a
        // placement of -1 stores 15.
        grbit2 = (short) (grbit2 | labelPlacement & 0x0F);
    }

    /**
     * create clone.
     * 
     * @return clone node.
     */
    @Override
    public Object clone() {
        // This starts from the no-argument defaults, then overwrites the fields listed below one
        // by one. grbit2 is copied as a whole word, not re-decoded.
        TextRec node = new TextRec();

        node.horizonAlign = horizonAlign;
        node.verticalAlign = verticalAlign;
        node.backMode = backMode;
        node.textColor = textColor;
        node.x = x;
        node.y = y;
        node.width = width;
        node.height = height;
        node.colorIndex = colorIndex;
        node.rotation = rotation;
        node.isAutoColor = isAutoColor;
        node.isShownKey = isShownKey;
        node.isValueShown = isValueShown;
        node.isTextVertical = isTextVertical;
        node.isTextAuto = isTextAuto;
        node.isTextGenerated = isTextGenerated;
        node.isAutoTextDeleted = isAutoTextDeleted;
        node.isTextBgAuto = isTextBgAuto;
        node.isAutoMode = isAutoMode;
        node.isPercentShown = isPercentShown;
        node.isBubbleSizeShown = isBubbleSizeShown;
        node.isLabelShown = isLabelShown;
        node.rotType = rotType;
        node.grbit2 = grbit2;

        return node;
    }
}
