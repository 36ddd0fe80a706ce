package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.base.util.ICcObj;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;

/**
 * cell 인터페이스
 *
 */
public interface ICell extends ICcObj {	
	
    /**
     * 셀의 유형을 short형으로 반환한다.
     * @return cell 유형
     */
    public short getType();
    
    /**
     * cell이 errorType Cell이면 true를 반환한다.
     * @return cell이 errorType Cell이면 true
     */
    public boolean isErrorCell();
    
    /**
     * cell이 수식 Cell이면 true를 반환한다.
     * @return cell이 수식 Cell이면 true
     */
    public boolean isFormulaCell();
    
    /**
     * Cell이 빈 셀이면 true를 반환한다.
     * @return Cell이 빈셀이면 true
     */
    public boolean isBlankCell();
    
    /**
     * Cell이 논리형 Cell이면 true를 반환한다.
     * @return boolen type
     */
    public boolean isLogicalCell();
    
    /**
     * cell이 숫자형 Cell이면 true를 반환한다.
     * @return cell이 숫자형 Cell이면 true
     */
    public boolean isNumericCell();
    
    /**
     * Cell이 문자열 셀 이면 true를 반환한다.
     * @return  Cell이 문자열 셀 이면 true
     */
    public boolean isTextCell();

    /**
     * Cell이 비어있으면 true를 반환한다.
     * @return Cell이 비어있으면 true를 반환한다.
     */
    public boolean isEmptyCell();

    /**
     * Numer type Cell 내용 반환 Cell Type이
     * CELL_TYPE_NUMERIC이 아니면 0을 반환한다.
     * @return 0 : TYPE_NUMERIC이 아니다.
     */
    public double getCellDoubleData();
    
    /**
     * Error type Cell 내용 반환
     * Cell Type 이 CELL_TYPE_ERROR이 아니면 0을 반환한다
     * @return 0 : CELL_TYPE_ERROR이 아니다
     */
    public byte getCellErrorData();
    
    /**
     * 해당 셀이 논리형 셀이면 둘중에 한 값을 반환한다.
     * @return boolean type
     */
    public boolean getCellLogicalData();

    /**
     * 셀이 논리형이면 논리형 상수로 변경한다.
     * @return String
     */
    public String getCellTextData(CVBook book);
    
    /**
     * cell의 PCells을 계산하여 literal 값을 반환한다.
     * @param cvBook CVBook
     * @param plainTextOnly true이면 순수 문자열만 반환한다.
     * @return 셀의 PCell의 계산결과 값이나 오류값
     */
    public String getCellTextData(CVBook cvBook, boolean plainTextOnly);
    
    /**
     * cell의 PCells을 계산하여 literal 값을 반환한다.
     * @param cvBook CVBook
     * @return 셀의 PCell의 계산결과 값이나 오류값
     */
    public Object getCellData(CVBook cvBook);
    
    /**
     * 셀의 값을 셋팅한다.
     * 
     * @param cvBook book
     * @param sheet 셀이 속한 시트
     * @param row 행
     * @param col 열
     * @param p_tempParsedData 파싱된 데이터
     * @param p_tempData 셀의 값
     * @param p_tempType 값의 literal type
     * @param p_shortCellFormat 셀 포멧 인덱스
     */
    public void setCellData(CVBook cvBook, CVSheet sheet, int row, int col, byte[] p_tempParsedData, long p_tempData, byte p_tempType, short p_shortCellFormat);
    
    /**
     * Sets a number value.
     * @param cvBook book
     * @param value the number
     * @param nFormatIndex 셀 포멧 인덱스
     */
    public void setCellData(CVBook cvBook, double value, short nFormatIndex);

    /**
     * 셀의 값을 셋팅한다.
     * @param cvBook book
     * @param bDispTrueFalseValue 논리 값
     * @param nFormatIndex 셀 포멧 인덱스
     */
    public void setCellData(CVBook cvBook, boolean bDispTrueFalseValue, short nFormatIndex);
      
    /**
     * 셀의 값을 셋팅한다.
     * @param cvBook book
     * @param eErrorVal error value
     * @param nFormatIndex 셀 포멧 인덱스
     */
    public void setCellData(CVBook cvBook, byte eErrorVal, short nFormatIndex);
 
    /**
     * 셀의 값을 셋팅한다.
     * @param cvBook book
     * @param sheet 셀이 속한 시트
     * @param row 행
     * @param col 열
     * @param p_tempParsedData 파싱된 데이터
     * @param p_tempData 셀의 값
     * @param p_tempType 값의 literal type
     * @param p_shortCellFormat 셀 포멧 인덱스
     */
    public void setCellData(CVBook cvBook, CVSheet sheet, int row, int col, byte[] p_tempParsedData, String p_tempData, byte p_tempType, short p_shortCellFormat);
        
    /**
     * Cell 내용을 반환한다.
     * Cell Type이 FORMULA일 경우는 수식., 그 외는 값
     * @return string 셀 내용
     */
    public String getCellContent(CVBook cvBook);
    
    /**
     * 셀의 공유형 스트링의 인덱스를 반환한다.
     * @return int 공유형 스트링의 인덱스
     */
    public int getSharedStringTableIndexData();
    
    /**
     * 공유형 스트링의 인덱스를 설정한다.
     * @param cvBook book
     * @param index int 공유형 스트링의 인덱스
     * @param shortCellFormat short 셀 포멧 인덱스
     */
    public void setSharedStringTableIndex(CVBook cvBook, int index, short shortCellFormat);
    
    /**
     * cell의 값들을 표시값을 char 배열에 복사한다.
     * @param book 셀의 Book
     * @return char cell display string 
     */    
    public char[] getDispCharArray(CVBook book);

    /**
     * cell의 포멧을 변경한다.
     * @param book book
     * @param p_nNewCellFormatIndex new format index
     */
    public void setCellFormatIndex(CVBook book, short p_nNewCellFormatIndex);
}
