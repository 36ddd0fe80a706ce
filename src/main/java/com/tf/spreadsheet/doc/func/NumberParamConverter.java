/*
 * Adds to BaseParamConverter one substitute number per argument kind, and flags that turn text,
 * errors, empty cells and omitted arguments into 1 instead of 0.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.cvcalc.doc.CVBook;

/**
 * Base of the converters of arguments to numbers. The values below are what a conversion
 * mask may ask for instead of an error.
 */
public abstract class NumberParamConverter extends BaseParamConverter {
	/**
	 * One substitute for each argument kind of the conversion mask; all of them start at 0.0.
	 */
	protected double m_numberUserDefinedValue;
	protected double m_stringUserDefinedValue;
	protected double m_logicalUserDefinedValue;
	protected double m_errorUserDefindValue;
	protected double m_refUserDefinedValue;
	protected double m_arrayUserDefinedValue;
	protected double m_emptyUserDefinedValue;
	protected double m_missArgUserDefinedValue;

	/** Whether text, an error, an empty cell or an omitted argument counts as 1 (else 0). */
	protected boolean m_isStrValue1;
	protected boolean m_isErrorValue1;
	protected boolean m_isEmptyValue1;
	protected boolean m_isMissArgValue1;

	/** Whether text that is no number is an error when given directly / through a reference. */
	protected boolean m_isExternalStrError;
	protected boolean m_isInternalStrError;


	public NumberParamConverter(CVBook book, int defaultExternalMask, int defaultInternalMask,
			boolean defaultRegionCalc, boolean defaultRefOnlySingle, boolean defaultMultiSheetCalc) {
		// Sets no field, so every substitute stays 0.0 and every flag stays false until a subclass
		// assigns them.
		super(book, defaultExternalMask, defaultInternalMask, defaultRegionCalc, defaultRefOnlySingle, defaultMultiSheetCalc);
	}
}
