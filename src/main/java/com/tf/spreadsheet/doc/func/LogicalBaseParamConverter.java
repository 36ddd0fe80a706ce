/*
 * Adds to BaseParamConverter the three flags that choose TRUE or FALSE for an empty cell, an
 * omitted argument or an error.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.cvcalc.doc.CVBook;

/**
 * Base of the converters of arguments to logical values. The values below are what a conversion
 * mask may ask for instead of an error.
 */
public abstract class LogicalBaseParamConverter extends BaseParamConverter {
	/** Whether an empty cell, an omitted argument or an error counts as TRUE (else FALSE). */
	protected boolean m_isEmptyValueTrue;
	protected boolean m_isMissArgValueTrue;
	protected boolean m_isErrorValueTrue;


	public LogicalBaseParamConverter(CVBook book, int defaultExternalMask, int defaultInternalMask,
			boolean defaultRegionCalc, boolean defaultRefOnlySingle, boolean defaultMultiSheetCalc) {
		// Passes everything on unchanged and sets no flag, so all three start false and those
		// cases count as FALSE until a subclass sets them.
		super(book, defaultExternalMask, defaultInternalMask, defaultRegionCalc, defaultRefOnlySingle, defaultMultiSheetCalc);
	}
}
