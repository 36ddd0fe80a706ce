package com.tf.spreadsheet.doc.util;

/**
 * 64개의 스트링을 한묶음으로 저장하여 효율적으로 이용하기 위해 사용된다.
 *
 */
public class StringSeriseCollector {

    /*
     * 문자열들을 저장해놓는 데이터배열.
     */
    String[][] m_strayArray = null;

    /*
     * x축 저장위치첨자.
     */
    int m_nXBankCount;

    /*
     * y축 저장위치첨자.
     */
    int m_nYBankCount;

    /**
     * 콜렉터를 생성한다.
     */
    public StringSeriseCollector() {
        // Starts with room for 8 banks of 64 strings each, but only the first bank exists; each
        // later bank is allocated when the one before it fills.
        m_strayArray = new String[8][];
        m_strayArray[0] = new String[64];
    }

    /**
     * 문자열을 추가한다.
     * @param newString    추가할 문자열.
     */
    public final void  add(String newString) {
        // 저장 배열에 추가한다.
        m_strayArray[m_nYBankCount][m_nXBankCount] = newString;
        // Once a bank fills, the next one is allocated here, so the current bank always exists for
        // the following add.
        m_nXBankCount ++;

        // x축 저장블럭이 끝까지 찼다면
        if (m_nXBankCount == 64) {
            m_nYBankCount ++;  // y축블럭을 넓히고
            m_nXBankCount = 0; // x축 현재위치를 처음으로 바꾼다.

            // y축 블럭이 한계에 다왔다면
            if (m_nYBankCount >= m_strayArray.length) {
                // y축을 다시 넓힌다.
                String[][] newArray = new String[m_strayArray.length+8][];
                // The bank table grows 8 slots at a time: the 512th add fills bank 7 and grows the
                // table from 8 to 16 slots.
                System.arraycopy(m_strayArray,0,newArray,0,m_strayArray.length);
                m_strayArray = newArray;
            }

            // y축의 해당 위치를 초기화
            m_strayArray[m_nYBankCount] = new String[64];
        }
    }
} // end of class
