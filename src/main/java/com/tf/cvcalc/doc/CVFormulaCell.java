package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.format.Format;
import com.tf.cvcalc.base.formula.CVErr;
import com.tf.spreadsheet.doc.formula.LogicalValues;

/**
 * 수식을 나타내는 셀.
 */
public class CVFormulaCell extends CVAbstractCell {
    /**
     * 수식토큰
     */
    protected byte[] formula;
    
    /**
     * 수식의 결과값.
     * 상위 16비트가 모두 1이면 하위 4비트가 결과 타입(0: 문자열, 1: 논리, 2: 오류, 3: 빈값)을 나타내고,
     * 논리값과 오류값은 16~23비트에 들어간다.
     * 그 외에는 double의 비트값이다.
     */
    protected long result;
    
    /**
     * 셀의 값에서 문자열 타입일 때 쓰인다.
     */
    protected String resultString;
    
    /**
     * 셀의 행 인덱스.
     */
    protected int rowIndex;
    
    /**
     * 셀의 열 인덱스.
     */
    protected short colIndex;
    
    /**
     * 하위 클래스용 기본 생성자.
     */
    protected CVFormulaCell() { };
    
    /**
     * CVFormulaCell생성자
     * @param doc 엑셀 데이타.
     * @param formula 수식토큰.
     * @param result 수식의 값.
     * @param cellFormatIndex 해당 셀의 format값.
     */
    public CVFormulaCell(CVBook doc, byte[] formula, long result, short cellFormatIndex) {
        // Constructor for a result already packed as a long. result is either raw double bits or a
        // tagged value. resultString is not set here, so a string tag given this way reads back as
        // null text.
        super(doc, cellFormatIndex);
        this.formula = formula;
        this.result = result;
    }

    /**
     * CVFormulaCell생성자
     * @param doc 엑셀 데이타.
     * @param formula 수식토큰.
     * @param result 수식의 값(문자열)
     * @param formatIndex 해당 셀의 format값
     */
    public CVFormulaCell(CVBook doc, byte[] formula, String result, short formatIndex) {
        super(doc, formatIndex);
        this.formula = formula;
        // setResult writes the string tag into result, so getType() returns 2 and the text comes
        // from resultString.
        setResult(result);
    }

    /**
     * copy생성자.
     * @param org 복사할 CVFormulaCell
     */
    protected CVFormulaCell(CVFormulaCell org) {
        super(org);
        // 수식토큰은 깊은 복사를 한다.
        formula = new byte[org.formula.length];
        System.arraycopy(org.formula, 0, formula, 0, org.formula.length);
        result = org.result;
        resultString = org.resultString;
        rowIndex = org.rowIndex;
        colIndex = org.colIndex;
    } 

    /**
     * 결과값이 오류 타입이면 16~23비트의 오류 코드를 반환하고, 아니면 -1을 반환한다.
     */
    public static byte getCellErrorData(long result) {
        // Example: 0xFFFF000000070002L has tag 2, so the type is 4 and the error byte is 0x07. Any
        // other type gives -1.
        return getType(result) == 4   //error cell
            ? (byte)((result & 0x00FF0000L) >> 16) 
            : (byte)-1;
    }

    /**
     * 결과값이 논리 타입이고 16~23비트가 1이면 true.
     */
    public static boolean getCellLogicalData(long result) {
        // Example: 0xFFFF000000010001L gives true, and 0xFFFF000000000001L gives false. Any byte
        // other than 1 in bits 16~23 reads as false.
        return getType(result) == 3 ? (result & 0x00FF0000L) == 0x00010000L : false; 
    }

    /**
     * 결과값으로부터 셀 타입을 구한다.
     * 상위 16비트가 모두 1이 아니면 숫자(33)이다.
     */
    public static short getType(long result) {
        // Only the low 4 bits of a tagged value choose the type.
        final int SHIFT_MASK  = 0x00000F;
        final long DOUBLE_MASK = 0xFFFF000000000000L;
        
        short convertedDataType;
        // Example: 1.0 is 0x3FF0000000000000L, so it is a number (33). Only NaN bit patterns can
        // have all top 16 bits set, so no ordinary double is mistaken for a tagged value.
        if((result & DOUBLE_MASK) == DOUBLE_MASK){
            // String type, boolean type, error type
            switch((int)(result & SHIFT_MASK)){
                case 0: // 문자열
                    convertedDataType = 2;
                    break;
                case 1: // 논리
                    convertedDataType = 3;
                    break;
                case 2: // 오류
                    convertedDataType = 4;
                    break;
                case 3: // 빈값
                    convertedDataType = 0;
                    break;
                // Tags 4~15 have no meaning here and map to 8.
                default :
                    convertedDataType = 8;
            }
        } else {
            convertedDataType = 33;
        }
        return convertedDataType;
    }
 
    /**
     * 복사본을 반환한다.
     */
    public Object clone() {
        return new CVFormulaCell(this);
    }

    /**
     * @see com.tf.cvcalc.doc.CVAbstractCell#getCellContent
     */
    public String getCellContent(CVBook doc) {
        switch(getType()) {
        case 33:{
            // String.valueOf ignores the cell's number format, so 1 comes out as "1.0".
            return String.valueOf(getCellDoubleData());
        }
        case 2:{
            return resultString;
        }
        case 3:{
            return getCellLogicalData() ? LogicalValues.getTrue() : LogicalValues.getFalse();
        }
        case 4:{
            return new String(CVErr.getErrorChars(getCellErrorData()));
        }
        }
        
        // Empty (0) and unknown (8) results give an empty string.
        return "";
    }

    /**
     * @see com.tf.cvcalc.doc.CVAbstractCell#getCellData(CVBook)
     */
    public final Object getCellData(CVBook doc) {
        switch(getType()) {
        case 33:{
            return new Double( getCellDoubleData() );
        }
        case 2:{
            return resultString;
        }
        case 3:{
            return new Boolean( getCellLogicalData() );
        }
        case 4:{
            return CVErr.getErr(getCellErrorData());
        }
        }
        
        // Empty (0) and unknown (8) results give null.
        return null;
    }

    /**
     * @see com.tf.cvcalc.doc.CVAbstractCell#getCellDoubleData()
     */
    public double getCellDoubleData() {
        // Non-numeric results read as 0, so call getType() first to tell them apart from a real
        // zero.
        return getType() == 33 
                ? Double.longBitsToDouble(result) : 0;
    }

    /**
     * @see com.tf.cvcalc.doc.CVAbstractCell#getCellErrorData()
     */
    public byte getCellErrorData() {
        return getCellErrorData(result);
    }

    /**
     * @see com.tf.cvcalc.doc.CVAbstractCell#getCellLogicalData()
     */
    public boolean getCellLogicalData() {
        return getCellLogicalData(result);
    }

    /**
     * @see com.tf.cvcalc.doc.CVAbstractCell#getCellTextData(CVBook)
     */
    public String getCellTextData(CVBook doc) {
        // Only string results bypass the superclass. Other types use the shared text logic.
        return (getType() == 2) 
                ? resultString 
                : super.getCellTextData(doc); 
    }
    
    /**
     * @see com.tf.cvcalc.doc.CVAbstractCell#getCellTextData(CVBook, boolean)
     */
    public String getCellTextData(CVBook doc, boolean withoutPrefix) {
        return (getType() == 2) 
                ? resultString 
                : super.getCellTextData(doc, withoutPrefix); 
    }

    /**
     * 열 인덱스를 반환한다.
     */
    public final int getColIndex() {
        return colIndex;
    }
    
    /**
     * @see com.tf.cvcalc.doc.CVAbstractCell#getDispCharArray(CVBook)
     */
    public final char[] getDispCharArray(CVBook doc) {
        // Empty (0) and unknown (8) types return this zero-length array.
        char[] returnArray = new char[0];
        
        switch(getType()) {
        case 33: {
            Format numFormat = (Format)doc.getFormatStrMgr()
                    .get(getNumberFormatStringIndex(doc));
            returnArray = doc.getFormatHandler().format(
                    numFormat.getFormat(), getCellDoubleData(), doc
                            .getOptions().is1904Date());
            break;
        }
        case 2: {
            Format numFormat = (Format)doc.getFormatStrMgr()
                    .get(getNumberFormatStringIndex(doc));
            returnArray = doc.getFormatHandler().format(numFormat.getFormat(), resultString);
            break;
        }
        case 4: {
            // Error values ignore the number format.
            returnArray = CVErr.getErrorChars(getCellErrorData());
            break;
        }
        case 3: {
            Format numFormat = (Format)doc.getFormatStrMgr()
                    .get(getNumberFormatStringIndex(doc));
            returnArray = doc.getFormatHandler().format(
                    numFormat.getFormat(), getCellLogicalData());
            break;
        }
        }
        return returnArray;
    }

    /**
     * 수식 토큰을 리턴한다.
     * @return 수식 데이타
     */
    public final byte[] getFormula() {
        // This returns the stored array itself, so caller changes alter this cell's tokens.
        return formula;
    }
    
    /**
     * 행 인덱스를 반환한다.
     */
    public final int getRowIndex() {
        return rowIndex;
    }    

    /**
     * @see com.tf.cvcalc.doc.ICVCell#getType
     */
    public short getType() {
        return getType(result);
    }
    
    /**
     * @see com.tf.cvcalc.doc.CVAbstractCell#isFormulaCell
     */
    public final boolean isFormulaCell() {
        return true;
    }
    
    /**
     * 결과값이 오류이면 true
     * @see com.tf.cvcalc.doc.CVAbstractCell#isErrorCell
     */
    public final boolean isErrorCell() {
        return getType() == 4;
    }
    
    /**
     * @see com.tf.cvcalc.doc.CVAbstractCell#isLogicalCell
     */
    public final boolean isLogicalCell() {
        return getType() == 3;
    }
    
    /**
     * @see com.tf.cvcalc.doc.CVAbstractCell#isNumericCell
     */
    public final boolean isNumericCell() {
        return getType() == 33; 
    }
    
    /**
     * @see com.tf.cvcalc.doc.CVAbstractCell#isTextCell
     */
    public final boolean isTextCell() {
        return getType() == 2;
    }
    
    /**
     * @see com.tf.cvcalc.doc.CVAbstractCell#setCellData
     */
    public final void setCellData(CVBook doc, CVSheet sheet, int rowIndex, int colIndex, byte[] formula, long result, byte tokenLen, short formatIndex) {
        super.setCellData(doc, formatIndex);
        this.formula = formula;
        this.rowIndex = rowIndex;
        this.colIndex = (short)colIndex;
        // resultString keeps its previous value. It is read only when result carries the string
        // tag.
        this.result = result;
    }
    
    /**
     * @see com.tf.cvcalc.doc.CVAbstractCell#setCellData
     */
    public void setCellData(CVBook doc, CVSheet sheet, int rowIndex, int colIndex, byte[] formula, String result, byte tokenLen, short formatIndex) {
        super.setCellData(doc, formatIndex);
        this.formula = formula;
        this.rowIndex = rowIndex;
        this.colIndex = (short)colIndex;
        // With a null result, result and resultString keep their previous values.
        if (result != null){
            setResult(result);
        }
    }

    /**
     * 문자열 결과를 설정한다.
     */
    protected final void setResult(String result) {
        // 상위 16비트가 모두 1이고 타입 비트가 0이면 문자열
        this.result = 0xFFFF000000000000L;
        resultString = result;
    }
}
