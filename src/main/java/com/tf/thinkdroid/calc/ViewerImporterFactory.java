/*
 * Creates an empty CVBook and picks the loader for a filter id; each loader reads into that book
 * through the given session.
 */
package com.tf.thinkdroid.calc;

import com.tf.cvcalc.ctrl.filter.xls.CVXlsLoader;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.filter.txt.CVTxtLoader;
import com.tf.cvcalc.filter.xlsx.CVXlsxLoader;
import com.tf.spreadsheet.doc.CVApplication;
import com.tf.spreadsheet.filter.IFileFilter;
import com.seltatec.io.DocumentSession;

/**
 * The viewer's filter factory: 2 is BIFF (.xls), 12 is SpreadsheetML (.xlsx), 7 and 8 are comma
 * and tab separated text read in the given encoding. Other ids have no filter.
 */
public class ViewerImporterFactory extends ImporterFactory {

	@Override
	protected CVBook createBook() {
		return new CVBook();
	}

	@Override
	protected IFileFilter.IImportFilter createFilter(CVBook book, DocumentSession session, int filterId, String encoding) {
		switch (filterId) {
		case 2:
			return new CVXlsLoader(book, session);
		case 12:
			return new CVXlsxLoader(book, session);
		case 7:
		case 8:
			// the text loader reads the encoding from the application
			CVApplication.getStaticApplication().setEncoding(encoding);
			// Id 7 splits on commas and id 8 on tabs. The encoding set above is application-wide
			// state, so it stays in force for later text loads until it is set again.
			return new CVTxtLoader(book, filterId == 7 ? "," : "\t", session);
		default:
			// Null means there is no filter here for this id; the caller has to handle it.
			return null;
		}
	}
}
