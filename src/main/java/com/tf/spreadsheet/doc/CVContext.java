package com.tf.spreadsheet.doc;

import java.util.HashMap;
import java.util.Map;

/**
 * This interface provides functions related to some data used in an instance of
 * CVDoc class.
 * 
 */

public class CVContext {

    /** The context is stored in a map. */
    protected Map context;

    /**
     * Constructor for this class
     * 
     * @param bookInfo
     */
    public CVContext(ABookInfo bookInfo) {
        // Entries are keyed by fixed string names.
        context = new HashMap(5);

        context.put("bookInfo", bookInfo);
    }

    /**
     * Return workbook info CVBookInfo. This method will return CVBookInfo
     * registered so that you can obtain the value of CellHeight and
     * CellWittdh(for using xls format, byte type).
     * 
     * @return WorkBook info CVBookInfo.
     */
    public ABookInfo getBookInfo() {
        // Returns the bookInfo passed at construction.
        return (ABookInfo) context.get("bookInfo");
    }
}
