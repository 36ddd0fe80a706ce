package com.tf.spreadsheet.doc.util;

/**
 * double 값을 64개 단위의 뱅크에 나누어 모으는 컬렉터.
 */
public class DoubleSeriesCollector {
    /**
     * Values are stored in rows of 64. The row table starts with 64 >> 3 = 8 slots and grows by 8.
     */
    private static final int DAY_LINE_LENGTH = 64;
    
    int m_nXBankCount;
    int m_nYBankCount;

    // 날짜 저장 매트릭스
    double[][] m_dayArray = null;

    // 생성자
    public DoubleSeriesCollector() {
        // 뱅크를 생성하고
        m_dayArray = new double[DAY_LINE_LENGTH >> 3][];
        // 뱅크의 최초 한 줄 값을 생성합니다.
        m_dayArray[0] = new double[DAY_LINE_LENGTH];
    }

    /**
     * 날짜 제너레이터에서 날짜를 하나 넣습니다.
     * 
     * @param dlDate
     *            넣을 날짜 값
     */
    public final void add(double dlDate) {
        // 넣습니다. 
        m_dayArray[m_nYBankCount][m_nXBankCount] = dlDate;
        m_nXBankCount++;

        // 뱅크를 만들어야 한다.
        if (m_nXBankCount == DAY_LINE_LENGTH) {
            m_nYBankCount++;
            m_nXBankCount = 0;

            // 뱅크영역을 추가해야 한다.
            if (m_nYBankCount >= m_dayArray.length) {
                double[][] temp = new double[m_dayArray.length + (DAY_LINE_LENGTH >> 3)][];
                System.arraycopy(m_dayArray, 0, temp, 0, m_dayArray.length);
                m_dayArray = temp;
            }

            // 뱅크를 새로 만든다.
            m_dayArray[m_nYBankCount] = new double[DAY_LINE_LENGTH];
        }
    }

    /**
     * 일별 날짜 저장소에 있는 DoubleSeries를 double[]형으로 뱉어냅니다.
     * 
     * @return 뱉어낸 double[]
     */
    public final double[] toDoubleArray() {
        int height = m_nYBankCount;
        int width = m_nXBankCount;
        // Full rows plus the partial one; for example, 2 full rows and 5 values give 133.
        double[] ret = new double[height * DAY_LINE_LENGTH + width];
        int index = 0;
        // 일단 뱅크들을 복사한다.
        for (int i = 0; i < height; i++) {
            System.arraycopy(m_dayArray[i], 0, ret, index, DAY_LINE_LENGTH);
            index += DAY_LINE_LENGTH;
        }
        // 나머지 채운다
        for (int i = 0; i < width; i++) {
            System.arraycopy(m_dayArray[m_nYBankCount], 0, ret, index, width);
        }

        return ret;
    }
}
