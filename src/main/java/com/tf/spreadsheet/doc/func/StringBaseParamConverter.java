/*
 * Adds to BaseParamConverter the text to use for each kind of argument that the mask may ask to
 * replace.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.cvcalc.doc.CVBook;

/**
 * Base of the converters of arguments to text. The values below are what a conversion
 * mask may ask for instead of an error.
 */
public abstract class StringBaseParamConverter extends BaseParamConverter {
	/**
	 * All eight start non-null, so a subclass that returns one without setting it first never
	 * returns null.
	 */
	protected String m_numberUserDefinedValue = "";
	protected String m_stringUserDefinedValue = "";
	protected String m_logicalUserDefinedValue = "";
	protected String m_errorUserDefindValue = "";
	protected String m_refUserDefinedValue = "";
	protected String m_arrayUserDefinedValue = "";
	protected String m_emptyUserDefinedValue = "";
	protected String m_missArgUserDefinedValue = "";


	public StringBaseParamConverter(CVBook book, int defaultExternalMask, int defaultInternalMask,
			boolean defaultRegionCalc, boolean defaultRefOnlySingle, boolean defaultMultiSheetCalc) {
		// Passes everything on to BaseParamConverter unchanged and sets no substitute.
		super(book, defaultExternalMask, defaultInternalMask, defaultRegionCalc, defaultRefOnlySingle, defaultMultiSheetCalc);
	}
}
