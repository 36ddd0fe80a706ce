/*
 * Maps integer document-property ids to the string resource ids used as their display labels, in
 * two separate tables: one for the document-summary property set and one for the
 * summary-information property set. Both tables are filled once in the static initializer and
 * never changed afterwards. Callers iterate one of the key sets and pass each key back to the
 * matching resource lookup to get a label.
 */
package com.tf.thinkdroid.manager;

import com.tf.thinkdroid.sg.R;

import java.util.HashMap;
import java.util.Set;

public class FilePropertyKeys {
    
    /**
     * Property id to label resource for the document-summary set; ids are only meaningful within
     * this table.
     */
    private static HashMap<Integer, Integer> docSummaryKeyMap = new HashMap<Integer, Integer>();
    
    /**
     * Property id to label resource for the summary-information set; the same integer (for example
     * 4) maps to a different label here than in docSummaryKeyMap.
     */
    private static HashMap<Integer, Integer> summaryInfoKeyMap = new HashMap<Integer, Integer>();
    
    static{
        docSummaryKeyMap.put(4, R.string.fileprop_bytecount);
        docSummaryKeyMap.put(2, R.string.fileprop_category);
        docSummaryKeyMap.put(1, R.string.fileprop_codepage);
        docSummaryKeyMap.put(15, R.string.fileprop_company);
        docSummaryKeyMap.put(9, R.string.fileprop_hiddencount);
        docSummaryKeyMap.put(5, R.string.fileprop_linecount);
        docSummaryKeyMap.put(14, R.string.fileprop_manager);
        docSummaryKeyMap.put(10, R.string.fileprop_mmclipcount);
        docSummaryKeyMap.put(8, R.string.fileprop_notecouont);
        docSummaryKeyMap.put(6, R.string.fileprop_parcount);
        docSummaryKeyMap.put(3, R.string.fileprop_presformat);
        docSummaryKeyMap.put(7, R.string.fileprop_slidecount);
        docSummaryKeyMap.put(11, R.string.fileprop_scale);
        
        summaryInfoKeyMap.put(18, R.string.fileprop_appname);
        summaryInfoKeyMap.put(4, R.string.fileprop_author);
        summaryInfoKeyMap.put(16, R.string.fileprop_charcount);
        summaryInfoKeyMap.put(6, R.string.fileprop_comments);
        summaryInfoKeyMap.put(12, R.string.fileprop_createdtm);
        summaryInfoKeyMap.put(5, R.string.fileprop_keywords);
        summaryInfoKeyMap.put(11, R.string.fileprop_lastprinted);
        summaryInfoKeyMap.put(13, R.string.fileprop_lastsavedtm);
        summaryInfoKeyMap.put(14, R.string.fileprop_pagecount);
        summaryInfoKeyMap.put(3, R.string.fileprop_subject);
        summaryInfoKeyMap.put(7, R.string.fileprop_template);
        summaryInfoKeyMap.put(2, R.string.fileprop_title);
        summaryInfoKeyMap.put(15, R.string.fileprop_wordcount);
        summaryInfoKeyMap.put(19, R.string.fileprop_security);
    }
    
    /**
     * Returns the map's live key set, so removing from it would also remove the entry from the
     * shared static table.
     */
    public static Set<Integer> getDocumentSummayKeys(){
        return docSummaryKeyMap.keySet();
    }
    
    public static int getDocumentSummayResourceKey(int key){
        // The key must come from getDocumentSummayKeys: an unknown key makes get return null, and
        // unboxing that null into int throws NullPointerException.
        return docSummaryKeyMap.get(key);
    }
    
    public static Set<Integer> getSummaryInformationKeys(){
        return summaryInfoKeyMap.keySet();
    }
    
    public static int getSummaryInformationResourceKey(int key){
        // Same precondition as the document-summary lookup: only keys from
        // getSummaryInformationKeys avoid a NullPointerException on unboxing.
        return summaryInfoKeyMap.get(key);
    }
}
