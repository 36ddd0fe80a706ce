package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.Format;

/**
 * 공유 문자열 테이블의 문자열을 참조하는 셀.
 *
 */
public class CVLabelCell extends CVAbstractCell {

    /** 공유 문자열 테이블 인덱스 */
    private int sstIndex;

    /**
     * CVLabelCell 생성자
     * @param doc CVBook object.
     * @param sstIndex 공유 테이블 인덱스.
     * @param cellFormatIndex cellFormat Manager에서 사용.
     */
    public CVLabelCell(final CVBook doc, final int sstIndex, final short cellFormatIndex) {
        // The text lives in the book's shared string table. The cell stores only its index.
        super(doc, cellFormatIndex);
        this.sstIndex = sstIndex;
    }

    /**
     * copy 생성자
     * @param org copy 대상.
     */
    protected CVLabelCell(final CVLabelCell org) {
        super(org);
        this.sstIndex = org.sstIndex;
    }

    /**
     * 복사본을 반환한다.
     */
    public Object clone() {
        return new CVLabelCell(this);
    }

    /**
     * @see com.tf.cvcalc.doc.CVAbstractCell#getCellContent
     */

    public final String getCellContent(final CVBook doc) {
    	// The content includes the leading apostrophe when the cell format marks a string prefix.
    	return getCellTextData(doc);
    }

    /**
     * @see com.tf.cvcalc.doc.CVAbstractCell#getCellData(CVBook)
     */

    public final Object getCellData(final CVBook doc) {
    	// The value is returned without the prefix.
    	return getCellTextData(doc, true);
    }

    /**
     * @see com.tf.cvcalc.doc.CVAbstractCell#getCellTextData(CVBook)
     */

    public final String getCellTextData(final CVBook doc) {
    	return getCellTextData(doc, false);
    }

    /**
     * @see com.tf.cvcalc.doc.CVAbstractCell#getCellTextData(CVBook, boolean)
     */

    public final String getCellTextData(final CVBook doc, final boolean withoutPrefix) {
        String retStr = doc.getSharedStringTable().getText(sstIndex);

        // A prefix is added only when withoutPrefix is false and the format flags it. Example:
        // "abc" becomes "'abc".
        if (!withoutPrefix && ((CellFormat)doc.getCellFormatMgr()
            .get(cellFormatIndex)).isStrPrefix()) {	//string prefix가 있는 경우
            return "'" + retStr;
        } 
            return retStr;
    }

    /**
     * @see com.tf.cvcalc.doc.CVAbstractCell#getDispCharArray(CVBook)
     */

    public final char[] getDispCharArray(final CVBook doc) {
    	Format numFormat = (Format)doc.getFormatStrMgr().get(getNumberFormatStringIndex(doc));
        // The text passed to the formatter leaves out the prefix, which belongs to the edit text.
        return doc.getFormatHandler().format(numFormat.getFormat(), getCellTextData(doc, true));        
    }

    /**
     * 공유 테이블 인덱스값를 반환함.
     *
     * @return 공유 테이블 인덱스
     */
    public final int getSharedStringTableIndexData() {
        return sstIndex;
    }

    /**
     * @see com.tf.cvcalc.doc.ICVCell#getType()
     */
    public short getType() {
        // This is always 2, the same code a formula cell uses for a string result.
        return 2;
    }

    /**
     * @see com.tf.cvcalc.doc.CVAbstractCell#isTextCell
     */

    public final boolean isTextCell() {
        return true;
    }
    
    /**
     * 공유 테이블 인덱스를 설정한다.
     *
     * @param inDoc CVBook object.
     * @param sstIndex 설정할 공유 테이블 인덱스.
     * @param cellFormatIndex 셀 format 인덱스..
     */
    public final void setSharedStringTableIndex(final CVBook inDoc, final int sstIndex, final short cellFormatIndex) {
        // The format index is updated through the superclass before the new table index is stored.
        super.setCellData(inDoc, cellFormatIndex);
        this.sstIndex = sstIndex;
    }
}
