package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.ABookInfo;

/**
 * workbook object information.
 * one to one relationship to CVBook.
 */
public class CVBookInfo extends ABookInfo {

    /**
     * constructor
     *
     * @param book workbook.
     */
    public CVBookInfo(CVBook book) {
        super(book);
    }

    /**
     * get the book.
     */
    public CVBook getBook() {
        // The cast holds because the constructor only accepts a CVBook.
        return super.getBook();
    }

}
