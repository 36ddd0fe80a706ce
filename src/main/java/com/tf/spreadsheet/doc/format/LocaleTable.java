/*
 * Maps Excel locale codes such as "$-409" to Locale objects through a static table filled from
 * LocaleCode, and caches per-locale DateFormatSymbols. getYearTable reads the year table of those
 * symbols and splits it into a YearTable, caching only successful results. A flag set once at
 * class load records whether the system locale is one of four East Asian locales.
 */
package com.tf.spreadsheet.doc.format;


import com.tf.cvcalc.base.format.DateFormatSymbols;
import com.tf.common.i18n.TFLocale;
import com.tf.spreadsheet.doc.format.locale.LocaleCode;

import java.util.Hashtable;
import java.util.Locale;

/**
 * Locale 테이블을 제공하는 클래스
 */
public class LocaleTable {

    /**
     * Filled once in the static block, with column 0 of each LocaleCode row as the key and column
     * 1 as the Locale.
     */
    private final static Hashtable m_table = new Hashtable(LocaleCode.CODE_LOCALE.length);
    private final static Hashtable m_dateSymboltable = new Hashtable(3);
    private final static Hashtable m_yeartable = new Hashtable(3);

    /**
     * Written only by the static initializer, so later changes to the system locale are not
     * reflected.
     */
    private static boolean m_bCJKLocale = false;

    static {
        int loop = LocaleCode.CODE_LOCALE.length;

        for (int i = 0; i < loop; ++i) {
            m_table.put(LocaleCode.CODE_LOCALE[i][0], LocaleCode.CODE_LOCALE[i][1]);
        }

        String szLocale = TFLocale.getSystemLocale().toString();

        // This is an exact match on Locale.toString, so "ko_KR" sets the flag but "ko" alone does
        // not.
        if (szLocale.equals("ko_KR") || szLocale.equals("ja_JP") || szLocale.equals("zh_TW")
                || szLocale.equals("zh_CN")) {
            m_bCJKLocale = true;
        }
    }

    /**
     * Excel 국가 코드에 해당하는 Locale을 리턴한다.
     * @param str Excel 국가 코드
     * @return 해당하는 Locale
     */
    public static final Locale getLocale(String str) throws LocaleException {
        // Hashtable rejects a null key, so a null code throws NullPointerException here.
        Locale locale = (Locale) m_table.get(str);

        // 예약된 값 확인
        if (locale == null) {
            // Both reserved codes are matched case-insensitively and reported through
            // LocaleException. Every other unmapped code gets the "$-409" entry instead.
            if (str.equalsIgnoreCase("$-F800")) {
                throw new LocaleException("$-F800");
            } else if (str.equalsIgnoreCase("$-F400")) {
                throw new LocaleException("$-F400");
            } else { // unknown languages are handled as English
                locale = (Locale) m_table.get("$-409");
            }
        }
        return locale;
    }

    /**
     * Excel Locale 정보(월명/요일명)를 리턴한다.
     * @return Locale 정보
     */
    public static DateFormatSymbols getDateFormatSymbols() {
        return getDateFormatSymbols(TFLocale.getSystemLocale());
    }

    /**
     * 주어진 Locale에 해당하는 Excel Locale 정보(월명/요일명)를 리턴한다.
     * @return Locale 정보
     */
    public static synchronized DateFormatSymbols getDateFormatSymbols(Locale locale) {
        // The method is synchronized, so two threads cannot both miss and build separate symbols
        // for the same locale.
        DateFormatSymbols dfs = (DateFormatSymbols) m_dateSymboltable.get(locale);

        if (dfs == null) {
            dfs = new DateFormatSymbols(locale);
            m_dateSymboltable.put(locale, dfs);
        }

        return dfs;
    }

    /**
     * 주어진 Locale에 맞는 Year Table을 리턴한다.
     */
    public static synchronized YearTable getYearTable(Locale locale) {
        YearTable yearTable = (YearTable) m_yeartable.get(locale);

        if (yearTable == null) {
            yearTable = extractYearTable(locale);

            // A null result is not cached, so a locale with an empty or unreadable year table is
            // extracted again on every call.
            if (yearTable != null) {
                m_yeartable.put(locale, yearTable);
            }
        }

        return yearTable;
    }

    /**
     * DateFormatSymbols의 yearTable을 Locale별로 저장하기 위한 클래스이다.
     */
    public static class YearTable {

        /* DateFormatSymbols의 yearTable 전체 데이터를 번역할 수 없으므로,
         * 년도 부분만 분리한다.
         */
        long[] year1900 = null;
        /**
         * All five arrays share the length read from the year table, and index i refers to the
         * same entry in each array.
         */
        long[] year1904 = null;
        String[] shortestYearName = null;
        String[] shortYearName = null;
        String[] yearName = null;

        /**
         * 년도의 포맷 종류에 따라서 년도 이름을 획득하다.
         * @param yearFormat 1, 2, 3 중 하나의 값
         * @return 년도들의 문자열 배열
         */
        public final String[] getYearStrings(int yearFormat) {
            // Any value other than 1, 2 or 3, for example 0 or 4, falls through to the shortest
            // names, the same as 1.
            String[] yearStrings = shortestYearName;

            switch (yearFormat) {
            case 1:
                yearStrings = shortestYearName;
                break;
            case 2:
                yearStrings = shortYearName;
                break;
            case 3:
                yearStrings = yearName;
                break;
            }
            return yearStrings;
        }

        /**
         * 파라미터 값이 true일 경우 (1904년도 사용) 1904년 기준 배열을,
         * false 일 경우 1900년 기준 배열을 리턴한다.
         */
        public final long[] getYearNumbers(boolean isUsing1904) {

            // Passing false returns the 1900-based array.
            long[] yearNumbers = year1900;

            if (isUsing1904) {
                yearNumbers = year1904;
            }

            return yearNumbers;
        }
    }

    private final static YearTable extractYearTable(Locale locale) {
        YearTable yearTable = null;
        String[] dateString = null;

        try {
            yearTable = new YearTable();

            DateFormatSymbols dfs = getDateFormatSymbols(locale);

            dateString = dfs.getYearTable();
            // Element 0 holds the count N, followed by five runs of N entries each: 1900 numbers,
            // 1904 numbers, shortest names, short names and full names. For N=2 these runs sit at
            // indices 1-2, 3-4, 5-6, 7-8 and 9-10.
            int yearCount = Integer.parseInt(dateString[0]);

            // A count of zero yields null, so getYearTable caches nothing for this locale.
            if (yearCount == 0) {
                yearTable = null;
                return null;
            } else {
                int index = 1;
                yearTable.year1900 = new long[yearCount];
                for (int i = 0; i < yearCount; i++, index++) {
                    yearTable.year1900[i] = Long.parseLong(dateString[index]);
                }

                yearTable.year1904 = new long[yearCount];
                for (int i = 0; i < yearCount; i++, index++) {
                    yearTable.year1904[i] = Long.parseLong(dateString[index]);
                }

                yearTable.shortestYearName = new String[yearCount];
                for (int i = 0; i < yearCount; i++, index++) {
                    yearTable.shortestYearName[i] = dateString[index];
                }

                yearTable.shortYearName = new String[yearCount];
                for (int i = 0; i < yearCount; i++, index++) {
                    yearTable.shortYearName[i] = dateString[index];
                }

                yearTable.yearName = new String[yearCount];
                for (int i = 0; i < yearCount; i++, index++) {
                    yearTable.yearName[i] = dateString[index];
                }
            }
        } catch (Exception e) {
            // A non-numeric entry or an array shorter than 1+5N ends here, returning null instead
            // of throwing.
            yearTable = null;
        }

        return yearTable;
    }

    /**
     * 시스템 언어가 CJK 계열이면 true를 return한다.
     */
    public final static boolean isCJKLocale() {
        // Returns the value computed once at class load.
        return m_bCJKLocale;
    }
}
