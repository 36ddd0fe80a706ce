/*
 * Holds an open document and answers page size, rotation and permission queries for it. The
 * constructor initializes GlobalParams and BuiltinFontTables, and close releases the document and
 * destroys the font tables, so the two calls bracket this object's use. doc is not assigned here,
 * and every query throws NullPointerException while it is null.
 */
package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.render.RgxFontDict;

/**
 * CpdfCommon
 */
public class CpdfCommon {

	protected PDFDoc doc;

	public CpdfCommon(String workDir, RgxFontDict rgxFontDict) {
		GlobalParams.init(workDir);
		BuiltinFontTables.init(rgxFontDict);
	}// end constructor

	/**
	 * The document is closed and cleared before the font tables are destroyed; a second close
	 * skips the document but destroys the tables again.
	 */
	public void close() {
		if (doc != null) {
			doc.close();
			doc = null;
		}
		BuiltinFontTables.destroy();
	}// end method close()

	public int getPageHeight(int pageNum) throws BadPageNumException {
		if (doc == null) {
			throw new NullPointerException();
		}// end if

		// Valid page numbers run from 1 to the page count; anything else throws
		// BadPageNumException before the page is read.
		if (pageNum < 1 || pageNum > doc.getNumPages()) {
			throw new BadPageNumException();
		}// end if

		return doc.getPageCropHeight(pageNum);
	}// end method getPageHeight()

	public int getPageRotation(int pageNum) throws BadPageNumException {
		if (doc == null) {
			throw new NullPointerException();
		}// end if

		if (pageNum < 1 || pageNum > doc.getNumPages()) {
			throw new BadPageNumException();
		}// end if

		return doc.getPageRotate(pageNum);
	}// end method getPageRotation()

	public int getPageWidth(int pageNum) throws BadPageNumException {
		if (doc == null) {
			throw new NullPointerException();
		}// end if

		if (pageNum < 1 || pageNum > doc.getNumPages()) {
			throw new BadPageNumException();
		}// end if

		return doc.getPageCropWidth(pageNum);
	}// end method getPageWidth()

	public boolean okToExtractText() {
		if (doc == null) {
			throw new NullPointerException();
		}// end if

		return doc.okToCopy(false);
	}// end method okToExtractText()

	public boolean okToPrint() {
		if (doc == null) {
			throw new NullPointerException();
		}// end if

		return doc.okToPrint(false);
	}// end method okToPrint()

}// end class CpdfCommon
