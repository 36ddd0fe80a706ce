/*
 * Holds options for data-label text, with record ID 2155 by default. It keeps show flags in one
 * option word, four short fields, a separator string and its stored length. The five is/set pairs
 * each use one bit of optionFlag, masks 1 to 16 at positions 0 to 4. All flags start cleared
 * because optionFlag starts at 0.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

public class DataLabelOptionRec extends Node {
    private short recordID = (short) 2155;

    private short zeroField = (short) 0;

    private String separator;

    private short field1 = (short) 0;

    private short field2 = (short) 0;

    private short field3 = (short) 0;

    private short field4 = (short) 0;

    private short optionFlag = (short) 0;

    private short sepSize = (short) 0;

    @Override
    public Object clone() {
        // Unlike the other records of this kind, the record ID and zero field are copied rather
        // than reset to constants.
        DataLabelOptionRec cloneObj = new DataLabelOptionRec();
        cloneObj.recordID = this.recordID;
        cloneObj.zeroField = this.zeroField;
        cloneObj.field1 = this.field1;
        cloneObj.field2 = this.field2;
        cloneObj.field3 = this.field3;
        cloneObj.field4 = this.field4;
        cloneObj.optionFlag = this.optionFlag;
        cloneObj.sepSize = this.sepSize;

        // A null separator stays null in the clone; the sepSize copied above is not recomputed.
        if (this.separator != null)
            cloneObj.separator = new String(this.separator);
        return cloneObj;
    }

    public boolean isShowSeriesName() {
        return CVDocChartMathUtils.isMaskValue(getOptionFlag(), (short) 1, 0);
    }

    public boolean isShowCategoryName() {
        return CVDocChartMathUtils.isMaskValue(getOptionFlag(), (short) 2, 1);
    }

    public boolean isShowValue() {
        return CVDocChartMathUtils.isMaskValue(getOptionFlag(), (short) 4, 2);
    }

    public boolean isShowPercentValue() {
        return CVDocChartMathUtils.isMaskValue(getOptionFlag(), (short) 8, 3);
    }

    public boolean isShowBubbleSize() {
        return CVDocChartMathUtils.isMaskValue(getOptionFlag(), (short) 16, 4);
    }

    public void setShowSeriesName(boolean p_bVal) {
        // Each setter reads the current word through getOptionFlag and writes it back, so only its
        // own bit changes. Example: with the word at 4 (value shown), setShowSeriesName(true)
        // gives 5.
        this.optionFlag = CVDocChartMathUtils.setMaskValue(getOptionFlag(), (short) 1, p_bVal);
    }

    public void setShowCategoryName(boolean p_bVal) {
        this.optionFlag = CVDocChartMathUtils.setMaskValue(getOptionFlag(), (short) 2, p_bVal);
    }

    public void setShowValue(boolean p_bVal) {
        this.optionFlag = CVDocChartMathUtils.setMaskValue(getOptionFlag(), (short) 4, p_bVal);
    }

    public void setShowPercentValue(boolean p_bVal) {
        this.optionFlag = CVDocChartMathUtils.setMaskValue(getOptionFlag(), (short) 8, p_bVal);
    }

    public void setShowBubbleSize(boolean p_bVal) {
        this.optionFlag = CVDocChartMathUtils.setMaskValue(getOptionFlag(), (short) 16, p_bVal);
    }

    public void setField1(short p_sField) {
        this.field1 = p_sField;
    }

    public void setField2(short p_sField) {
        this.field2 = p_sField;
    }

    public void setField3(short p_sField) {
        this.field3 = p_sField;
    }

    public void setField4(short p_sField) {
        this.field4 = p_sField;
    }

    public short getOptionFlag() {
        return this.optionFlag;
    }

    /**
     * Replaces every flag at once, overwriting any that the single-bit setters set before.
     */
    public void setOptionFlag(short s) {
        this.optionFlag = s;
    }

    public void setRecordID(short p_sRecordID) {
        this.recordID = p_sRecordID;
    }

    public String getSeparator() {
        return this.separator;
    }

    public void setSeparator(String p_sSeparator) {
        // The length is counted in UTF-16 chars: ", " gives 2, and null gives 0. Cast to short, a
        // length over 32767 wraps to a negative number.
        this.sepSize = (p_sSeparator == null) ? 0 : (short) p_sSeparator.length();
        this.separator = p_sSeparator;
    }

    /**
     * Sets the size without touching the string, so after this call it need not match
     * getSeparator().length().
     */
    public void setSepSize(short p_sSepSize) {
        this.sepSize = p_sSepSize;
    }

    public void setZeroField(short p_sZeroField) {
        this.zeroField = p_sZeroField;
    }
}
