/*
 * Holds two fixed tables that map integer property keys to string resource IDs for the labels of
 * file properties. Both are filled once in static initializers and not changed afterwards. Only
 * the keys of the second table are exposed, through getSummaryInformationKeys.
 */
package com.tf.thinkdroid.common.activity;

import com.tf.thinkdroid.common.R;

import java.util.HashMap;
import java.util.Set;

public class FilePropertyKeys {
    /**
     * Each value is an R.string ID naming that key's label. The key numbers overlap with those in
     * summaryInfoKeyMap, so the two tables cannot share one map.
     */
    private static HashMap<Integer, Integer> docSummaryKeyMap = new HashMap<Integer, Integer>();
    
    static {
        docSummaryKeyMap.put(0x00000004, R.string.fileprop_bytecount);
        docSummaryKeyMap.put(0x00000002, R.string.fileprop_category);
        docSummaryKeyMap.put(0x00000001, R.string.fileprop_codepage);
        docSummaryKeyMap.put(0x0000000F, R.string.fileprop_company);
        docSummaryKeyMap.put(0x00000009, R.string.fileprop_hiddencount);
        docSummaryKeyMap.put(0x00000005, R.string.fileprop_linecount);
        docSummaryKeyMap.put(0x0000000E, R.string.fileprop_manager);
        docSummaryKeyMap.put(0x0000000A, R.string.fileprop_mmclipcount);
        docSummaryKeyMap.put(0x00000008, R.string.fileprop_notecouont);
        docSummaryKeyMap.put(0x00000006, R.string.fileprop_parcount);
        docSummaryKeyMap.put(0x00000003, R.string.fileprop_presformat);
        docSummaryKeyMap.put(0x00000007, R.string.fileprop_slidecount);
        docSummaryKeyMap.put(0x0000000B, R.string.fileprop_scale);
    }
    
    /**
     * The same key number names a different property here than in docSummaryKeyMap: for example
     * 0x04 maps to the author label here and to the byte count label there.
     */
    private static HashMap<Integer, Integer> summaryInfoKeyMap = new HashMap<Integer, Integer>();
    
    static {
        summaryInfoKeyMap.put(0x00000012, R.string.fileprop_appname);
        summaryInfoKeyMap.put(0x00000004, R.string.fileprop_author);
        summaryInfoKeyMap.put(0x00000010, R.string.fileprop_charcount);
        summaryInfoKeyMap.put(0x00000006, R.string.fileprop_comments);
        summaryInfoKeyMap.put(0x0000000C, R.string.fileprop_createdtm);
        summaryInfoKeyMap.put(0x00000005, R.string.fileprop_keywords);
        summaryInfoKeyMap.put(0x0000000B, R.string.fileprop_lastprinted);
        summaryInfoKeyMap.put(0x0000000D, R.string.fileprop_lastsavedtm);
        summaryInfoKeyMap.put(0x0000000E, R.string.fileprop_pagecount);
        summaryInfoKeyMap.put(0x00000003, R.string.fileprop_subject);
        summaryInfoKeyMap.put(0x00000007, R.string.fileprop_template);
        summaryInfoKeyMap.put(0x00000002, R.string.fileprop_title);
        summaryInfoKeyMap.put(0x0000000F, R.string.fileprop_wordcount);
        summaryInfoKeyMap.put(0x00000013, R.string.fileprop_security);
        summaryInfoKeyMap.put(0x00000008, R.string.fileprop_lastmodifiedby);
    }
    
    /**
     * Returns the HashMap's own key view, not a copy, so iteration follows HashMap order rather
     * than the order of the put calls, and removing from the set removes the mapping.
     */
    public static Set<Integer> getSummaryInformationKeys() {
        return summaryInfoKeyMap.keySet();
    }
}
