package com.tf.thinkdroid.calc.editor;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.filter.IFileFilter;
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
		// This always throws AbstractMethodError, so no book is ever created through this factory.
		throw new AbstractMethodError();
	}

	/**
	 * @see com.tf.thinkdroid.calc.ImporterFactory#createFilter(CVBook, DocumentSession, int, java.lang.String)
	 */
	@Override
	protected IFileFilter.IImportFilter createFilter(CVBook book, DocumentSession docSession, int fileFormat, String fileName) {
		// This always throws AbstractMethodError, so no import filter is returned for any format
		// or file.
		throw new AbstractMethodError();
	}

}
