/*
 * Declares what record parsers need from the reader beyond IRecordReader: the version check,
 * format manager, book and sheet, the normal and extern formula importers, and a callback that
 * registers a defined name.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.filter.FormatManager;
import com.tf.spreadsheet.filter.IRecordReader;

/**
 * A reader interface which reads data with biff format.
 *
 */

public interface IBiffRecordReader extends IRecordReader {
    public boolean isBiff7();
    public FormatManager getFormatMgr();
    
    /**
     * NameRecord passes itab as its ixals value minus one, and isGlobal as true when ixals is 0.
     */
    public void addName(String name, byte[] formula, int itab, int option, boolean isGlobal);
    
    public CVBook getBook();
    public CVSheet getSheet();
    public CVFormulaImporter getFormulaParser();
	public CVFormulaImporter getExternFormulaParser();
}
