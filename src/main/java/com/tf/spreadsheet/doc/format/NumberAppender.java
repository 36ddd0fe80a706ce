package com.tf.spreadsheet.doc.format;

import com.tf.common.util.TFResourceBundle;

import java.util.Hashtable;
import java.util.Locale;

/**
 * 문자열을 직접 String으로 만들지 않고 StringBuffer를 이용하기 위한 클래스이다.
 */
public class NumberAppender{
    
    /**
     * Indexed by nDigitIndex-1 for indexes 1 to 15 to pick a slot in m_digitTable.
     */
    private static final byte[] DIGIT_MAPPING_TABLE = new byte[]
      {0, 1, 2, 3, 0, 1, 2, 4, 0, 1, 2, 5, 0, 1, 2};

     /**
      * Per-Locale cache shared by all appenders and guarded by the class lock in loadNumTable.
      */
     private static final Hashtable m_numdbTable = new Hashtable(3);

    /**
     * 숫자 변환기별로 가지고 있는 테이블이다.
     */
    private static class NumDBItem
    {
        public char[] m_numberTable;
        public char[] m_digitTable;
        public boolean m_ignore0Digit;
        public boolean m_ignore1Digit;
    }

    /**
     * Filled only through setLocale, which must run before a converter index from 1 to 4 is used.
     */
    private NumDBItem[] m_numDB;
    
    /**
     * Set Locale for number appender
     */
    public final void setLocale(Locale locale){
        loadNumTable(locale);
    }

    private StringBuffer m_sb;
    private int m_numDBIndex;    

    /**
     * true이면 자릿수 단위 문자를 붙이지 않는다.
     */
    public boolean m_largeNumber = false; 

    private static final DecimalFormatSymbols m_symbols = new DecimalFormatSymbols();

    /**
     * 생성자
     * 
     * @param buf String을 만들기 위해 사용하는 StringBuffer 객체
     * @param numDBIndex SPB의 숫자 변환기 인덱스
     */
    public NumberAppender(StringBuffer buf, int numDBIndex) {
        m_sb = buf;
        m_numDBIndex = numDBIndex;
    }

    /**
     * 생성자
     * 
     * @param capacity 새로 만들 StringBuffer의 초기 용량
     * @param numDBIndex SPB의 숫자 변환기 인덱스
     */
    public NumberAppender(int capacity, int numDBIndex) {
        m_sb = new StringBuffer(capacity);
        m_numDBIndex = numDBIndex;
    }

    /**
     * 숫자 변환기 인덱스를 설정하는 함수
     * 
     * @param numDBIndex 숫자 변환기 인덱스
     */
    public final void setNumDBIndex(int numDBIndex) {
        m_numDBIndex = numDBIndex;
    }

    /**
     * 숫자 변환기 인덱스를 리턴하는 함수
     * 
     * @return 설정된 숫자 변환기 인덱스
     */
    public final int getNumDBIndex() {
        return m_numDBIndex;
    }

    /**
     * String을 만들기 위해 설정할 StringBuffer를 지정하는 함수
     * 
     * @param buf StringBuffer를 지정한다.
     */
    public final void setStringBuffer(StringBuffer buf) {
        m_sb = buf;
    }

    /**
     * String을 만들기 위해 설정된 StringBuffer를 반환하는 함수
     * 
     * @return String을 만들기 위해 설정된 StringBuffer
     */
    public final StringBuffer getStringBuffer() {
        return m_sb;
    }

    /**
     * 숫자 변환기별 테이블을 loading한다.
     * 
     */
    private void loadNumTable(Locale locale) {
        synchronized (NumberAppender.class) {
            // Appenders of the same locale share these arrays.
            m_numDB = (NumDBItem[]) m_numdbTable.get(locale);
            if (m_numDB == null) {
                TFResourceBundle resourceFile = TFResourceBundle.getBundle
                        ("com.tf.spreadsheet.doc.format.locale.LocaleElements", TFResourceBundle.TYPE_CLASS, 
                                locale, NumberAppender.class.getClassLoader());

                String retStrs[] = resourceFile.getStringArray("NumDB");
                m_numDB = getNumDBFromResource(retStrs);
                m_numdbTable.put(locale, m_numDB);
            }
        }
    }

    /**
     * The resource is a flat list in groups of four: number table, digit table, ignore-zero flag
     * and ignore-one flag. The loop header and three in-body increments advance i by four, and
     * item k goes to slot k.
     */
    private NumDBItem[] getNumDBFromResource(String[] retStrs) {
        NumDBItem[] numDB = new NumDBItem[4];
        for (int i = 0, index = 0; i < retStrs.length; i++) {
            NumDBItem numDBItem = new NumDBItem();
            numDBItem.m_numberTable = StringToChars(retStrs[i++]);
            numDBItem.m_digitTable = StringToChars(retStrs[i++]);
            // Only the exact string "Y" sets a flag.
            numDBItem.m_ignore0Digit = retStrs[i++].equals("Y");
            numDBItem.m_ignore1Digit = retStrs[i].equals("Y");
            numDB[index] = numDBItem;
            index++;
        }
        return numDB;
    }

    private char[] StringToChars(String str) {
        // An empty entry becomes null, which means digits are appended unchanged.
        return str.equals("") ? null : str.toCharArray();
    }
    
    /**
     * 정수 부분 숫자 한 개의 문자를 숫자 변환기에 따라서 필요한 문자들로 변환하여 append한다.
     * 
     * @param chVal 1자리에 해당하는 문자
     * @param nDigitIndex 1자리 수의 위치 (뒤에서부터 1 2 3 ...으로 표현)
     * @param bUseGroupSeparator 천단위 구분기호 사용 여부
     */
    public final void appendNumberForDecimalPart(char chVal, int nDigitIndex, boolean bUseGroupSeparator) {
        appendNumberForDecimalPart(chVal, nDigitIndex, bUseGroupSeparator, false);
    }
    
    /**
     * 정수 부분 숫자 한 개의 문자를 숫자 변환기에 따라서 필요한 문자들로 변환하여 append한다.
     * 
     * @param chVal 1자리에 해당하는 문자
     * @param nDigitIndex 1자리 수의 위치 (뒤에서부터 1 2 3 ...으로 표현)
     * @param bUseGroupSeparator 천단위 구분기호 사용 여부
     * @param showZeroGroup  특정 상태에서 0 자릿수를 표시할지
     */
    public final void appendNumberForDecimalPart(char chVal, int nDigitIndex, boolean bUseGroupSeparator
            , boolean showZeroGroup) {
        int digitVal;
        // Any index outside 1 to 4 appends the digit as is.
        if (m_numDBIndex > 0 && m_numDBIndex <= 4) {
            NumDBItem numDB = m_numDB[m_numDBIndex - 1];
            if (numDB == null) {
                m_sb.append(chVal);
            } else {
                digitVal = chVal - '0';
                boolean bIgnoreDgit = false;

                if (numDB.m_ignore0Digit && digitVal == 0) {
                    bIgnoreDgit = true;
                }

                if (!bIgnoreDgit) {
                    // Here nDigitIndex 0 is the last integer digit. A zero there is dropped when
                    // m_ignore1Digit is set, and it never gets a unit or a separator.
                    if (nDigitIndex == 0 && digitVal == 0 && numDB.m_ignore1Digit) {
                    } else {
                        // numberTable이 null이라는 것은 일대일로 대응이 된다는 것이다.
                        if (numDB.m_numberTable == null) {
                            m_sb.append(chVal);
                        } else {
                            // With such a number table, a digit 1 is written only at indexes that
                            // are multiples of 4 (including 0). Elsewhere only its unit is
                            // written.
                            if (numDB.m_numberTable[0] == '\u3007' && numDB.m_numberTable[1] != '\u58f1') {
                                if (digitVal != 1 || (nDigitIndex % 4) == 0) {
                                    m_sb.append(numDB.m_numberTable[digitVal]);
                                }
                            } else {
                                m_sb.append(numDB.m_numberTable[digitVal]);
                            }
                        }
                    }
                }

                // Units are appended only for indexes 1 to 15, and never in large-number mode.
                if (numDB.m_digitTable != null && nDigitIndex > 0
                        && nDigitIndex <= DIGIT_MAPPING_TABLE.length && !m_largeNumber) 
                {
                    // A skipped zero still gets its unit at a group-of-four boundary when
                    // showZeroGroup says the group held a nonzero digit.
                    if (!bIgnoreDgit || (showZeroGroup && (nDigitIndex % 4) == 0)) {
                        int nIndex = DIGIT_MAPPING_TABLE[nDigitIndex - 1];
                        char ch = numDB.m_digitTable[nIndex];
                        m_sb.append(ch);
                    }
                }
            }
        } else {
            m_sb.append(chVal);
        }

        // A separator follows the digits at indexes that are multiples of 3. For example, 1234567
        // counted down from 6 to 0 gives 1,234,567. It comes from m_symbols, which setLocale does
        // not change.
        if (bUseGroupSeparator && bUseGroupSeparator && nDigitIndex != 0 && (nDigitIndex % 3 == 0)) {
            m_sb.append(m_symbols.getGroupingSeparator());
        }
    }    

    /**
     * 큰 수 여부를 설정한다.
     * @param largeNumber
     */
    public void setLargeNumber(boolean largeNumber) {
        m_largeNumber = largeNumber;
    }
    
    /**
     * 정수 부분 nCount개 숫자들의 문자열을 숫자 변환기에 따라 필요한 문자들로 변환하여 append한다.
     * 
     * @param textArray 원본 정수 부분의 문자열 배열 (원소들은 0~9 사이의 문자만으로 이루어져 있음)
     * @param startIndex textArray 배열의 시작 시작 위치
     * @param nCount 처리되어야하는 아이템의 개수
     * @param nIntegerPartLen 정수부분 숫자들의 길이
     * @param nLastDigitIndex textArray의 마지막 자릿수에 해당하는 일의자리의 위치
     * @param bUseGroupSeparator 천단위 구분기호 사용 여부
     */
    public final void appendNumbersForDecimalPart(char[] textArray, int startIndex, int nCount, int nIntegerPartLen
            , int nLastDigitIndex, boolean bUseGroupSeparator) {
        boolean bZeroLoop = false;
        // Integer parts longer than 15 digits switch the high positions to plain digit conversion.
        if (!m_largeNumber && nIntegerPartLen > 15) {
            bZeroLoop = true;
        }
        
        NumDBItem numDB = null;
        if (m_numDBIndex > 0 && m_numDBIndex <= 4) {
            numDB = m_numDB[m_numDBIndex - 1];
        }

        boolean gotNonZero = false;
        
        for (int i = 0; i < nCount; i++) {
            // 15자리를 넘는 수의 높은 자릿수는 단위 없이 숫자만 변환한다.
            if (bZeroLoop && nLastDigitIndex > 11 && numDB != null) {
                // Positions above 11 get no unit of their own. digitTable[5] is written once,
                // after the index-12 digit.
                appendNumberForFractionPart(textArray[startIndex + i]);
                if (nLastDigitIndex == 12) {
                    m_sb.append(numDB.m_digitTable[5]);
                }
            } else {
                appendNumberForDecimalPart(textArray[startIndex + i], nLastDigitIndex, bUseGroupSeparator, gotNonZero);
            }
            
            nLastDigitIndex--;

            if (textArray[startIndex + i] != '0') {
                gotNonZero = true;
            }

            // Reset after the digit at a multiple-of-4 index, so gotNonZero covers only the
            // current group. For 100000 (indexes 5 to 0), the 1 at index 5 makes the zero at index
            // 4 still print its unit.
            if ((nLastDigitIndex + 1) % 4 == 0) {
                gotNonZero = false;
            }
        }

        // When nCount stops before the last digit, the index left after the loop picks the unit
        // that closes the unfinished group.
        if (numDB != null) {
            // 남은 자릿수에 해당하는 단위 문자
            if (nLastDigitIndex == 4 || nLastDigitIndex == 5 || nLastDigitIndex == 6) {
                m_sb.append(numDB.m_digitTable[3]);
            } else if (nLastDigitIndex == 8 || nLastDigitIndex == 9 || nLastDigitIndex == 10) {
                m_sb.append(numDB.m_digitTable[4]);
            } else if (!bZeroLoop && (nLastDigitIndex == 12 || nLastDigitIndex == 13 || nLastDigitIndex == 14)) {
                m_sb.append(numDB.m_digitTable[5]);
            }
        }
        
    }

    /**
     * 소수 부분 숫자 한 개의 문자를 숫자 변환기에 따라서 필요한 문자들로 변환하여 append한다.
     * 
     * @param chVal 1자리에 해당하는 문자
     */
    public final void appendNumberForFractionPart(char chVal) {
        // Fraction digits are only mapped and never get unit characters.
        if (m_numDBIndex > 0 && m_numDBIndex <= 4) {
            NumDBItem numDB = m_numDB[m_numDBIndex - 1];

            if (numDB == null || numDB.m_numberTable == null) {
                m_sb.append(chVal);
            } else {
                int idx = chVal - '0';   // This function is called only when chVal is '0' ~ '9'.
                char ch = numDB.m_numberTable[idx];
                m_sb.append(ch);
            }
        } else // 숫자 변환기가 지정되지 않은 경우에는 번역없이 그대로 append
        {
            m_sb.append(chVal);
        }
    }

    /**
     * 소수 부분 nCount개 숫자들의 문자열을 숫자 변환기에 따라 필요한 문자들로 변환하여 append한다.
     * 
     * @param srcArray 원본 소수부분의 문자열 배열 (원소들은 0~9 사이의 문자만으로 이루어져 있음)
     * @param startIndex srcArray 배열의 시작 시작 위치
     * @param nCount 처리되어야하는 아이템의 개수
     */
    public final void appendNumbersForFractionPart(char[] srcArray, int startIndex, int nCount) {
        for (int i = 0; i < nCount; i++) {
            appendNumberForFractionPart(srcArray[startIndex + i]);
        }
    }

    /**
     * 정수 부분 숫자 한 개를 숫자 변환기에 따라서 필요한 문자들로 변환하여 append한다.
     * 
     * @param nValue 1자리에 해당하는 숫자
     * @param nDigitIndex 1자리 수의 위치 (뒤에서부터 1 2 3 ...으로 표현)
     */
    public final void appendDigit(int nValue, int nDigitIndex) {
        // The group separator is always off on this path.
        appendNumberForDecimalPart((char) (nValue + '0'), nDigitIndex, false);
    }

    /**
     * 소수 부분 숫자 한 개를 숫자 변환기에 따라서 필요한 문자들로 변환하여 append한다.
     * 
     * @param nValue 1자리에 해당하는 숫자
     */
    public final void appendDigit(int nValue) {
        appendNumberForFractionPart((char) (nValue + '0'));
    }

    /**
     * 문자 한 개를 데이터 변환 없이 append한다.
     * 
     * @param chVal 문자
     */
    public final void append(char chVal) {
        m_sb.append(chVal);
    }
    
    /**
     * 지금까지 append된 문자열을 배열 형태로 반환한다.
     * 
     * @return 지금까지 append된 문자열을 배열 형태로 반환
     */
    public final char[] toCharArray() {
        // Returns a copy. The buffer keeps its content.
        char[] ret = new char[m_sb.length()];
        m_sb.getChars(0, m_sb.length(), ret, 0);
        return ret;
    }
    
}
