package com.tf.spreadsheet.doc.util;

/**
 * 박스에 담긴 boolean array를 관리한다.
 */
public class BooleanSeriesCollector {

    //--------------------------------------------------------------------------
    //  Field
    //--------------------------------------------------------------------------

    /** bank기반의 boolean 값을 담아 둔다.*/
    boolean[][] m_bayArray = (boolean[][])null;

    /** 현재까지 내부적으로 내부 xbank count */
    int m_nXBankCount;

    /** 현재까지 작성된 내부적인 ybank count*/
    int m_nYBankCount;

    //--------------------------------------------------------------------------
    //  Constructor
    //--------------------------------------------------------------------------
    /**
     * constructor
     */
    public BooleanSeriesCollector() {
        // Starts with 8 bank slots, but only the first 64-value bank is allocated. Later banks are
        // created as earlier ones fill.
        m_bayArray = new boolean[8][];
        m_bayArray[0] = new boolean[64];
    }

    //--------------------------------------------------------------------------
    //  Operation
    //--------------------------------------------------------------------------
    /**
     * BooleanSeriesCollector의 끝에 Boolean값을 추가한다.
     * @param bay   추가할 boolean 값
     */
    public final void add(boolean bay) {
        // Write first, then advance. The bank for the next write is therefore always allocated
        // before it is needed.
        m_bayArray[m_nYBankCount][m_nXBankCount] = bay;
        m_nXBankCount++;

        // xbank 초과
        if (m_nXBankCount == 64) {
            m_nYBankCount++;
            m_nXBankCount = 0;

            // ybank 초과
            if (m_nYBankCount >= m_bayArray.length) {
                // The slot array grows 8 banks at a time. Existing banks are moved by reference,
                // so stored values are kept.
                boolean[][] temp = new boolean[m_bayArray.length+8][];
                System.arraycopy(m_bayArray, 0, temp, 0, m_bayArray.length);
                m_bayArray = temp;
            }

            // ybank 한칸 추가 생성
            m_bayArray[m_nYBankCount] = new boolean[64];
        }
    }
}
