package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.cvcalc.doc.util.ICell;

/**
 * AbstractCell
 */
public abstract class CVAbstractCell implements ICell {
    /**
     * 셀의 속성. cellFormatIndex 는 formatManager로 부터 CellFormat을
     * 얻어오는 Index 번호를 가진다.
     */
    protected short cellFormatIndex;

    /**
     * 생성자.
     */
    public CVAbstractCell() {
    }

    /**
     * copy constructor.
     */
    protected CVAbstractCell(CVAbstractCell cell) {
        // Only the format index is copied here; subclasses must copy their own value fields.
        this.cellFormatIndex = cell.cellFormatIndex;
    }

    /**
     * 생성자.
     */
    public CVAbstractCell(CVBook book, short cellFormatIndex) {
        // This goes through the overridable setter, so a subclass override runs before that
        // subclass's own field initializers.
        setCellFormatIndex(book, cellFormatIndex);
    }

    /**
     * 생성자.
     */
    protected CVAbstractCell(short cellFormatIndex) {
        // This sets the field directly, so no book is needed and any setCellFormatIndex override
        // is bypassed.
        this.cellFormatIndex = cellFormatIndex;
    }

    /**
     * Creates and returns a copy of this object.
     */
    @Override
    public abstract Object clone();

    /**
     * 셀의 내용을 리턴합니다. ex. 1,200의 Content는 1200입니다.
     * @return 셀의 내용
     */
    public String getCellContent(CVBook book) {
        // The base getters return empty defaults ("", null, 0, -1, false); subclasses that hold a
        // value override the matching getter.
        return "";
    }

    /**
     * 셀정보를 리턴합니다.
     * @return 셀정보
     */
    public Object getCellData(CVBook book) {
        return null;
    }

    public double getCellDoubleData() {
        return 0;
    }

//------------------------------------------------------------------------------------------------
    public byte getCellErrorData() {
        // Cell types without an error value report -1.
        return -1;
    }

//------------------------------------------------------------------------------------------------
    /**
     * 셀의 Format Index를 리턴합니다.
     * @return 셀의 Format Index
     */
    public final short getCellFormatIndex() {
        return cellFormatIndex;
    }

    public boolean getCellLogicalData() {
        return false;
    }

    /**
     * @param book
     */
    public String getCellTextData(CVBook book) {
        // Index -1 is the same value getSharedStringTableIndexData returns for cells with no
        // shared string. book must be non-null.
        return book.getSharedStringTable().getText(-1);
    }

    public String getCellTextData(CVBook book, boolean flag) {
        return book.getSharedStringTable().getText(-1);
    }

    /**
     * 현재 Cell의 CellFormat으로부터 NumberFormatStringIndex를 구해서 리턴합니다.
     * @return 셀의 Format Index에 따른 CellFormat의 NumberFormatStringIndex 값.
     */
    protected final short getNumberFormatStringIndex(CVBook book) {
        // The format manager's entry at cellFormatIndex must be a CellFormat, or the cast fails.
        return ((CellFormat) book.getCellFormatMgr().get(cellFormatIndex)).getFormat();
    }

//------------------------------------------------------------------------------------------------
    /**
     * 셀의 SharedStringTable Index를 리턴합니다.
     * @return SharedStringTable Index
     */
    public int getSharedStringTableIndexData() {
        return -1;
    }

    /**
     * 셀의 종류를 리턴합니다.
     */
    public abstract short getType();

//------------------------------------------------------------------------------------------------

    /**
     * 빈 셀인가?
     * @return 빈 셀인지 아닌지
     */
    public boolean isBlankCell() {
        return false;
    }

//------------------------------------------------------------------------------------------------

    /**
     * 빈 셀인가?(shrinked)
     * @return 빈 셀인지 아닌지
     */
    public boolean isEmptyCell() {
        return false;
    }

//------------------------------------------------------------------------------------------------

    /**
     * 셀이 Error를 가진 셀인가?
     * @return 셀이 Error를 가진 셀이라면 true
     */
    public boolean isErrorCell() {
        return false;
    }

//------------------------------------------------------------------------------------------------
    /**
     * 셀이 수식을 가진 셀인가?
     * @return 셀이 수식을 가진 셀이라면 true
     */
    public boolean isFormulaCell() {
        return false;
    }

//------------------------------------------------------------------------------------------------
    /**
     * 셀이 논리값을 가진 셀인가?
     * @return 셀이 논리값을 가진 셀이라면 true
     */
    public boolean isLogicalCell() {
        return false;
    }

//------------------------------------------------------------------------------------------------
    /**
     * 셀이 NumericData을 가진 셀인가?
     * @return 셀이 NumericData을 가진 셀이라면 true
     */
    public boolean isNumericCell() {
        return false;
    }

//------------------------------------------------------------------------------------------------
    /**
     * 셀이 Text를 가진 셀인가?
     * @return 셀이 Text를 가진 셀이라면 true
     */
    public boolean isTextCell() {
        return false;
    }

    /**
     * At this level every setCellData overload stores only the format index and drops the value;
     * typed subclasses override these to keep their data.
     */
    public void setCellData(CVBook book, byte value, short formatIndex) {
        setCellFormatIndex(book, formatIndex);
    }

    /**
     * 실수 데이터를 설정합니다.
     * @param book  현재 시퀀스가 속해있는 Book 객체
     * @param value 실수 데이터
     * @param formatIndex 셀 서식 정보 Index
     */
    public void setCellData(CVBook book, double value, short formatIndex) {
        setCellFormatIndex(book, formatIndex);
    }

    /**
     * 서식 정보를 지닌 16Byte Decimal 데이터를 설정합니다.
     * @param book  현재 시퀀스가 속해있는 Book 객체
     * @param sheet 설정하려는 셀이 속해있는 시트
     * @param r 셀의 행정보
     * @param col 셀의 열정보
     * @param pDecdata 16Byte Decimal 데이터
     * @param btSign 부호 정보
     * @param iXF   셀 서식 정보 Index
     */
    public void setCellData(CVBook book, CVSheet sheet, int r, int col, byte[] pDecdata, long value, byte btSign, short iXF) {
        setCellFormatIndex(book, iXF);
    }

    /**
     * 서식 정보를 지닌 문자열데이터를 설정합니다.
     * @param book  현재 시퀀스가 속해있는 Book 객체
     * @param sheet 설정하려는 셀이 속해있는 시트
     * @param r 셀의 행정보
     * @param col 셀의 열정보
     * @param string 텍스트 데이터
     * @param iXF   셀 서식 정보 Index
     */
    public void setCellData(CVBook book, CVSheet sheet, int r, int col, byte[] pDecdata, String string, byte btSign, short iXF) {
        setCellFormatIndex(book, iXF);
    }

    /**
     * 서식 정보 설정.
     * @param book  현재 시퀀스가 속해있는 Book 객체
     * @param iXF 셀 서식정보 index
     */
    public void setCellData(CVBook book, short iXF) {
        setCellFormatIndex(book, iXF);
    }

    /**
     * 논리 데이터를 설정합니다.
     * @param book  현재 시퀀스가 속해있는 Book 객체
     * @param bool 설정하려는 논리 데이터
     * @param iXF 셀 서식 정보 Index
     */
    public void setCellData(CVBook book, boolean bool, short iXF) {
        setCellFormatIndex(book, iXF);
    }

    /**
     * 현재 셀의 서식 값을 설정한다.
     * @param book  현재 시퀀스가 속해있는 Book 객체
     * @param formatIndex 현재 셀에 대한 포멧 정보
     */
    public void setCellFormatIndex(CVBook book, short formatIndex) {
        // Every setter in this class funnels through here, so one override sees all format
        // changes. book is unused at this level.
        cellFormatIndex = formatIndex;
    }

    /**
     * SharedStringTable Index를 설정합니다.
     * @param book  현재 시퀀스가 속해있는 Book 객체
     * @param index 별도의 저장 테이블의 인덱스
     * @param iXF 셀 서식 정보 Index
     */
    public void setSharedStringTableIndex(CVBook book, int index, short iXF) {
        // index is ignored at this level; only the format index is kept.
        setCellFormatIndex(book, iXF);
    }
}
