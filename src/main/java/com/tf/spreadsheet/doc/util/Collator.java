/*
 * Orders cell values of mixed types for sorting. Numbers compare by value, strings by a per-locale
 * character ranking read from a bundled UTF-8 resource, false comes before true, and other
 * Comparables use their own compareTo. getInstance builds one instance per country code and keeps
 * it in a shared table; the constructor loads the ranking into codeOrder and wraps a
 * java.text.Collator for the same locale. For strings, compare ranks only the first characters,
 * through codeOrder or, for Latin letters on the case-insensitive path, through compareAlphabet,
 * and passes ties to the wrapped collator on the whole strings.
 */
package com.tf.spreadsheet.doc.util;

import com.tf.base.TFLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

/**
 * 자국어별 문자 순번표를 읽어 그 순번에 따라 비교하여 정렬하는 Comparator.
 * Case Sensitive 여부에 대한 처리도 한다.
 */
public class Collator implements Comparator {
    /**
     * Chooses between ranking first characters by codeOrder alone and the case-folding path that
     * routes letters through compareAlphabet; the constructor sets it to false.
     */
    private boolean isCaseSensitive;
    /**
     * Rank of each UTF-16 code unit, indexed by char value; characters absent from the resource
     * keep rank 0 and so sort ahead of every listed character.
     */
    private int[] codeOrder;
    /**
     * Locale collator used only to break ties once the first characters rank equal.
     */
    private java.text.Collator collator;

    /**
     * 국가 코드별 인스턴스 캐시
     */
    private static Map<String, Collator> COLLATORS = null;

    /**
     * request instance.
     * 
     * @param locale
     * @return the instance.
     */
    public static final synchronized Collator getInstance(Locale locale) {
        // The table is created on first request; the method is synchronized, so concurrent first
        // calls still share one table.
        if (COLLATORS == null) {
            COLLATORS = new Hashtable<String, Collator>();
        }
        // Instances are keyed by country code alone, so locales with the same country code share
        // one instance and one ranking.
        Collator buf = COLLATORS.get(locale.getCountry());
        if (buf == null) {
            buf = new Collator(locale);
            COLLATORS.put(locale.getCountry(), buf);
        }
        return buf;
    }

    /**
     * generate new instance.
     * 
     * @param locale
     */
    private Collator(Locale locale) {
        this.collator = java.text.Collator.getInstance(locale);
        // The resource name is CharOrder plus a suffix for the four exact locales ko_KR, ja_JP,
        // zh_CN and zh_TW, otherwise _en; ko_KR, for example, gives CharOrder_ko.txt.
        StringBuffer sb = new StringBuffer("CharOrder");
        String localeStr = locale.toString();
        if (localeStr.equals("ko_KR")) {
            sb.append("_ko");
        } else if (localeStr.equals("ja_JP")) {
            sb.append("_ja");
        } else if (localeStr.equals("zh_CN")) {
            sb.append("_zh_CN");
        } else if (localeStr.equals("zh_TW")) {
            sb.append("_zh_TW");
        } else {
            sb.append("_en");
        }
        StringBuffer BUF = sb.append(".txt"); // NON-NLS

        try {
            InputStream iStr = Collator.class.getResourceAsStream("/com/tf/spreadsheet/doc/resources/sort/" + BUF.toString());
            Reader reader = new BufferedReader(new InputStreamReader(iStr, "UTF-8")); // NON-NLS
            // Sized for every char value, so any char can index it directly.
            this.codeOrder = new int[0x10000];
            int code;
            // Each character in the file gets its 1-based position as its rank, and a character
            // listed twice keeps the later position; a file reading "ba" gives b rank 1 and a rank
            // 2.
            for (int i = 1; (code = reader.read()) > -1; i++) {
                this.codeOrder[code] = i;
            }
        } catch (Exception e) {
            // A failure while loading the ranking is only logged; the instance is still returned
            // to getInstance and cached.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        this.isCaseSensitive = false;
    }

    /**
     * {@inheritDoc}
     */
    public int compare(Object o1, Object o2) {
        // 1. Number 판단처리
        if ((o1 instanceof Number) && (o2 instanceof Number)) {
            // Any two Numbers compare by double value, so Integer 2 and Double 2.0 are equal.
            if (((Number) o1).doubleValue() < ((Number) o2).doubleValue())
                return -1;
            else if (((Number) o1).doubleValue() > ((Number) o2).doubleValue())
                return 1;
            else
                return 0;
        }
        // 2.String 판단처리
        else if (o1 instanceof String && o2 instanceof String) {
            String arg1 = (String) o1;
            String arg2 = (String) o2;
            // Empty strings equal each other and sort before any non-empty string; handling them
            // here also keeps charAt(0) below from failing.
            if (arg1.equals("") && arg2.equals(""))
                return 0;
            else if (!arg1.equals("") && arg2.equals(""))
                return 1;
            else if (arg1.equals("") && !arg2.equals(""))
                return -1;
            // 캐릭터 판단처리
            char chr1 = arg1.charAt(0);
            // Only the first characters are ranked; the rest of each string matters only through
            // the collator tie-break.
            char chr2 = arg2.charAt(0);

            // Case-sensitive path: rank by codeOrder, and on equal rank compare the original
            // strings with the collator.
            if (this.isCaseSensitive) {
                if (this.codeOrder[chr1] > this.codeOrder[chr2])
                    return 1;
                else if (this.codeOrder[chr1] < this.codeOrder[chr2])
                    return -1;
                else
                    return this.collator.compare(arg1, arg2);
            }
            // 알파벳으로하는 처리가 따로 필요
            else {
                // Case-insensitive path: when both first characters are letters accepted by
                // isAlphabet, compareAlphabet orders them ignoring case.
                boolean isa = isAlphabet(chr1);
                boolean isb = isAlphabet(chr2);
                // 알파벳인 경우의 정렬
                if (isa && isb) {
                    int result = compareAlphabet(chr1, chr2);
                    // 대소문자처리
                    if (result == 0) {
                        // On a tie both strings are upper-cased before collation, so "apple" and
                        // "APPLE" compare as the same text; "apple" against "Banana" never gets
                        // here because a against b already gives -1.
                        result = this.collator.compare(arg1.toUpperCase(), arg2.toUpperCase());
                    }
                    return result;
                }
                // 알파벳이 아닌 경우
                else {
                    // Any other pair, including a letter against a non-letter, is decided by
                    // codeOrder, with ties broken by the collator on upper-cased strings.
                    int a = this.codeOrder[chr1];
                    int b = this.codeOrder[chr2];
                    if (a > b)
                        return 1;
                    else if (a < b)
                        return -1;
                    else
                        return this.collator.compare(arg1.toUpperCase(), arg2.toUpperCase());
                }
            }
        }
        // 3. 한쪽은 넘버인데 다른 한쪽은 String일 경우의 판단
        else if (o1 instanceof Double && o2 instanceof String)
            return -1;
        else if (o1 instanceof String && o2 instanceof Double) {
            // A Double sorts before a String, and a String after a Double.
            return 1;
        }
        // 4. Boolean의 처리
        else if (o1 instanceof Boolean && o2 instanceof Boolean) {
            // false sorts before true; two equal booleans fall through to the final return 0.
            boolean chk1 = ((Boolean) o1).booleanValue();
            boolean chk2 = ((Boolean) o2).booleanValue();
            if (chk1 == false && chk2 == true)
                return -1;
            else if (chk1 == true && chk2 == false) {
                return 1;
            }
        }
        // 5. 남은 케이스는 Comparable를 통한 대소 비교만 남는다.
        else if (o1 instanceof Comparable && o2 instanceof Comparable) {
            // Remaining pairs of Comparable objects use o1's own compareTo.
            return ((Comparable) o1).compareTo(o2);
        }
        // 6. 그리고 남은 케이스 중 Boolean이 있는 쪽을 크게 판정
        else if (o1 instanceof Boolean)
            return 1; // o2가 무슨 형식이든 o1이 크다.
        else if (o2 instanceof Boolean)
            return -1; // o1가 무슨 형식이든 o1이 작다.

        // 7. 그리고 남는 케이스들은 같은 것으로 본다
        return 0;
    }

    /**
     * Is Alphabet ?
     * @param chr a Char
     * @return is Alphabet ?
     */
    private static final boolean isAlphabet(char chr) {
        if ((chr >= 'A' && chr <= 'Z') || // 영문 대문자 영역
                (chr >= 'a' && chr <= 'z') || // 영문 소문자 영역
                (chr == 'Æ') || // AE 리가춰
                (chr == 'æ') || // ae 리가춰
                (chr == 'ð') || // 소문자 eth
                (chr == 'Ð') || // 대문자 Eth
                (chr == 'Œ') || // 합쳐진 O, E 대문자
                (chr == 'œ') || // 합쳐진 o, e 소문자
                (chr == 'ß') || // 독일어 sz
                (chr == 'Þ') || // 대문자 Thorn
                (chr == 'þ')) // 소문자 Thorn
            return true;
        return false;
    }

    /**
     * アルファベットと思われる振る舞いの文字についての比較を行う<br>
     * 対象文字: 영문대,소 <br>
     * 앞 문자가 먼저 있을 경우 0번쨰의 크기가 작음 <br>
     * 0 : 같음 1 : 0번쨰가 큽니다. -1: 0번쨰가 작습니다.
     */
    private static final int compareAlphabet(char chr1, char chr2) {
        // 리가춰 처리
        if (chr1 == 'Æ')
            chr1 = 'æ';
        // Special letters are first folded to the single form used by the switch labels below: Æ,
        // Ð and Œ to their lowercase forms, þ to uppercase Þ.
        if (chr2 == 'Æ')
            chr2 = 'æ';
        // ð의 처리
        if (chr1 == 'Ð')
            chr1 = 'ð';
        if (chr2 == 'Ð')
            chr2 = 'ð';
        // Œ, œ
        if (chr1 == 'Œ')
            chr1 = 'œ';
        if (chr2 == 'Œ')
            chr2 = 'œ';
        // Þ, þ
        if (chr1 == 'þ')
            chr1 = 'Þ';
        if (chr2 == 'þ')
            chr2 = 'Þ';

        // 대소문자 정규화
        char ce1; // 대문자를 소문자로
        char ce2; // 대문자를 소문자로
        // ASCII capitals become lowercase by adding 0x20; 'B' (66) becomes 'b' (98).
        if (chr1 >= 'A' && chr1 <= 'Z')
            ce1 = (char) (chr1 + 0x20);
        else
            ce1 = chr1;

        if (chr2 >= 'A' && chr2 <= 'Z')
            ce2 = (char) (chr2 + 0x20);
        else
            ce2 = chr2;

        // 매치
        switch (ce1) {
            // Special letters sit between ASCII letters: æ after a, ð after d, œ after o, ß after
            // s and Þ after t, so æ against b gives -1 and æ against a gives 1.
            case 'æ':
                if (ce2 == 'a')
                    return 1;
                else if ((ce2 >= 'b' && ce2 <= 'z') || ce2 == 'ð' || ce2 == 'œ' || ce2 == 'ß' || ce2 == 'Þ')
                    return -1;
                // The same special letter on both sides matches neither branch, breaks out and
                // ends at return 0.
                break;
            case 'ð':
                if ((ce2 >= 'a' && ce2 <= 'd') || ce2 == 'æ')
                    return 1;
                else if ((ce2 >= 'e' && ce2 <= 'z') || ce2 == 'œ' || ce2 == 'ß' || ce2 == 'Þ')
                    return -1;
                break;
            case 'œ':
                if ((ce2 >= 'a' && ce2 <= 'o') || ce2 == 'æ' || ce2 == 'ð')
                    return 1;
                else if ((ce2 >= 'p' && ce2 <= 'z') || ce2 == 'ß' || ce2 == 'Þ')
                    return -1;
                break;
            case 'ß':
                if ((ce2 >= 'a' && ce2 <= 's') || ce2 == 'æ' || ce2 == 'ð' || ce2 == 'œ')
                    return 1;
                else if ((ce2 >= 't' && ce2 <= 'z') || ce2 == 'Þ')
                    return -1;
                break;
            case 'Þ':
                if ((ce2 >= 'a' && ce2 <= 't') || ce2 == 'æ' || ce2 == 'ð' || ce2 == 'œ' || ce2 == 'ß')
                    return 1;
                else if (ce2 >= 'u' && ce2 <= 'z')
                    return -1;
                break;
            // 그 외의 문자
            default:
                // When only the second letter is special, the same slots apply from the other
                // side; c against ð gives -1 because c comes before e.
                switch (ce2) {
                    case 'æ':
                        if (ce1 >= 'b')
                            return 1;
                        else
                            return -1;
                    case 'ð':
                        if (ce1 >= 'e')
                            return 1;
                        else
                            return -1;
                    case 'œ':
                        if (ce1 >= 'p')
                            return 1;
                        else
                            return -1;
                    case 'ß':
                        if (ce1 >= 't')
                            return 1;
                        else
                            return -1;
                    case 'Þ':
                        if (ce1 >= 'u')
                            return 1;
                        else
                            return -1;
                    default:
                        // Two ASCII letters compare by their lowercased codes, so a and A tie.
                        if (ce1 > ce2)
                            return 1;
                        else if (ce1 < ce2)
                            return -1;
                        else
                            return 0;
                }
        }
        return 0;
    } // compareAlphabet
}
