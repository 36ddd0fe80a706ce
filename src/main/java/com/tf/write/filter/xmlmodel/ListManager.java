/*
 * Numbers list paragraphs in two steps: ListPrSet.getFinalNum advances nine level counters per
 * list definition as each paragraph arrives, and getFormatString fills a level's w:lvlText with
 * those counters. getFinalNum must be called in document order, because each call builds on the
 * counters left by the previous paragraph of the same list.
 */
package com.tf.write.filter.xmlmodel;

import com.tf.write.constant.INumberFormatValue;
import com.tf.write.filter.xmlmodel.w.W_listDef;
import com.tf.write.filter.xmlmodel.w.W_listPr;
import com.tf.write.filter.xmlmodel.w.W_lvl;
import com.tf.write.filter.xmlmodel.w.W_lvlOverride;

import java.util.Hashtable;

/**
 * Numbers the paragraphs of lists: the counters of each list definition as the paragraphs come,
 * and the list text of a level ("%1.%2.") made from them.
 */
public class ListManager {

    /**
     * The counters of the lists of one document, one set of nine levels per list definition.
     */
    public static class ListPrSet {

        private Hashtable<String, int[]> counters = new Hashtable<String, int[]>();

        /**
         * One-shot: cleared at the end of every getFinalNum, whether it applied or not.
         */
        private W_lvlOverride override;

        /** a start override of the list that the next paragraph belongs to */
        public void setLvlOverrideInfo(W_lvlOverride lvlOverride) {
            override = lvlOverride;
        }

        /**
         * Counts the paragraph: its level goes up by one (or starts at its start value), the
         * levels below it start again.
         * 
         * @param listPr the paragraph's list properties; its numbers hold the start values
         * @param key the list definition
         * @return the counters after the paragraph
         */
        public int[] getFinalNum(W_listPr listPr, String key) {
            int[] starts = listPr.getNumbers();
            // An out-of-range level counts on the nearest level in 0..8.
            int ilvl = Math.max(0, Math.min(8, listPr.get_ilvl()));
            int[] prev = counters.get(key);
            int[] nums = new int[9];
            for (int i = 0; i < 9; i++) {
                // Levels above this one keep their counts, while this level and deeper ones drop
                // to one below their start; e.g. starts of 1 and counters [1,1] give [0,0] here
                // for a level 0 paragraph.
                nums[i] = i < ilvl && prev != null ? prev[i] : starts[i] - 1;
            }
            // A level already past its start resumes: in that example prev[0]=1, so level 0
            // becomes 2 and level 1 restarts from 0.
            if (prev != null && prev[ilvl] >= starts[ilvl]) {
                nums[ilvl] = prev[ilvl];
            }
            // Applies only to the first paragraph of a list, and only on the level it names.
            if (override != null && override.get_startOverride() != null
                    && override.get_ilvlIntValue() == ilvl && prev == null) {
                nums[ilvl] = override.get_startOverride().intValue() - 1;
            }
            nums[ilvl]++;
            // levels above that never had a paragraph count from their start
            for (int i = 0; i < ilvl; i++) {
                // e.g. a first paragraph at level 1 gives [0,1], and then level 0 is lifted to 1.
                if (nums[i] < starts[i]) {
                    nums[i] = starts[i];
                }
            }
            override = null;
            counters.put(key, nums);
            // A copy is returned, so the caller cannot alter the stored counters.
            return nums.clone();
        }
    }

    /**
     * Returns the list text of a level: each %N of its w:lvlText is replaced with the counter of
     * level N written in that level's number format.
     */
    public static String getFormatString(W_listDef listDef, int ilvl, int[] numbers) {
        W_lvl lvl = listDef.getLVL(ilvl);
        if (lvl == null || lvl.get_lvlText() == null) {
            return "";
        }
        String text = lvl.get_lvlText();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' && i + 1 < text.length() && Character.isDigit(text.charAt(i + 1))) {
                // Only one digit is read, and %1 names level 0; %0 gives -1 and is dropped
                // together with its digit.
                int level = text.charAt(++i) - '1';
                if (level >= 0 && level < 9) {
                    W_lvl l = listDef.getLVL(level);
                    int nfc = l != null && l.get_nfc() != null ? l.get_nfc().intValue() : 0;
                    // e.g. "%1.%2." with counters [2,3] in decimal gives "2.3.".
                    sb.append(format(numbers[level], nfc));
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** a number in the formats of INumberFormatValue.FMT_VALUES; others are written as decimals */
    private static String format(int n, int nfc) {
        // Codes outside FMT_VALUES fall back to decimal.
        String fmt = nfc >= 0 && nfc < INumberFormatValue.FMT_VALUES.length ? INumberFormatValue.FMT_VALUES[nfc] : "decimal";
        if (fmt.equals("upper-roman") || fmt.equals("lower-roman")) {
            String r = roman(n);
            return fmt.startsWith("upper") ? r : r.toLowerCase();
        }
        if (fmt.equals("upper-letter") || fmt.equals("lower-letter")) {
            if (n <= 0) {
                return "";
            }
            // Past Z the letters repeat: n=28 gives 'B' twice, "BB".
            char ch = (char) ((fmt.startsWith("upper") ? 'A' : 'a') + (n - 1) % 26);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i <= (n - 1) / 26; i++) {
                sb.append(ch);
            }
            return sb.toString();
        }
        if (fmt.equals("decimal-zero")) {
            // 7 becomes "07", while 12 stays "12".
            return n < 10 ? "0" + n : String.valueOf(n);
        }
        if (fmt.equals("none") || fmt.equals("bullet")) {
            return "";
        }
        return String.valueOf(n);
    }

    /**
     * Greedy on the largest value that fits: 1994 gives "MCMXCIV", and 0 or less gives an empty
     * string.
     */
    private static String roman(int n) {
        int[] v = { 1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1 };
        String[] s = { "M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I" };
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < v.length && n > 0; i++) {
            while (n >= v[i]) {
                sb.append(s[i]);
                n -= v[i];
            }
        }
        return sb.toString();
    }
}
