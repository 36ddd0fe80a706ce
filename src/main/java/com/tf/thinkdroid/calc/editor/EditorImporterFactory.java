package com.tf.thinkdroid.calc.editor;

import com.tf.calc.doc.Book;
import com.tf.cvcalc.ctrl.filter.xls.CVXlsLoader;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.filter.txt.CVTxtLoader;
import com.tf.cvcalc.filter.xlsx.CVXlsxLoader;
import com.tf.spreadsheet.doc.CVApplication;
import com.tf.spreadsheet.filter.IFileFilter;
import com.tf.thinkdroid.calc.ImporterFactory;
import com.seltatec.io.DocumentSession;

/**
 * The editor's filter factory.
 *
 */
public class EditorImporterFactory extends ImporterFactory {

	/* (non-Javadoc)
	 * @see com.tf.thinkdroid.calc.ImporterFactory#createBook()
	 */
	@Override
	protected CVBook createBook() {
		// The editor loads into the editable book.
		return new Book();
	}

	/**
	 * 2 is BIFF (.xls), 12 is SpreadsheetML (.xlsx), 7 and 8 are comma and tab separated text, as
	 * in the viewer.
	 * @see com.tf.thinkdroid.calc.ImporterFactory#createFilter(CVBook, DocumentSession, int, java.lang.String)
	 */
	@Override
	protected IFileFilter.IImportFilter createFilter(CVBook book, DocumentSession docSession, int fileFormat, String encoding) {
		switch (fileFormat) {
		case 2:
			return new CVXlsLoader(book, docSession);
		case 12:
			return new CVXlsxLoader(book, docSession);
		case 7:
		case 8:
			CVApplication.getInstance().setEncoding(encoding);
			return new CVTxtLoader(book, fileFormat == 7 ? "," : "\t", docSession);
		default:
			return null;
		}
	}

}
