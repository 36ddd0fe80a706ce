package com.tf.spreadsheet.doc.format;

/** 
 * 파싱 관련한 유틸리티 클래스이다.
 */
public class ParseUtils {

    /**
     * 숫자 문자인지 체크한다.
     * @param c 비교할 문자
     * @return 숫자면 true를 리턴하고 숫자가 아니면 false를 리턴한다.
     */
    public final static boolean isNumberChar(char c) {
        // Only ASCII digits count. Other Unicode digits return false.
        return c >= '0' && c <= '9';
    }

    /**
     * input의 startIndex 위치부터 공백이 아닌 문자를 찾아서 그 위치를 리턴한다.
     * @param input : 파싱을 위한 숫자 문자열
     * @param startIndex : 파싱을 시작할 위치
     * @return 공백 문자가 아닌 첫 번째 문자의 위치 (-1은 에러를 의미)
     */
    public final static int findNotSpaceCharIndex(char[] input, int startIndex) {
        try {
            // Only ' ' is skipped, not tabs. Running past the end, a negative start or a null
            // input gives -1. For "  5" from 0 the result is 2.
            while (input[startIndex] == ' ')
                startIndex++;
            // 공백이 아닌 문자의 위치를 리턴한다.
        } catch (Exception e) {
            startIndex = -1;
        }
        return startIndex;
    }
}
