package com.tf.cvcalc.doc;

import com.tf.cvcalc.doc.util.CVLocalizer;

/**
 * Predefined header and footer elements for sheet.
 */
public class CVPredefinedHFElements {

	/**
	 * The label is looked up by message key on every call and is not cached here.
	 */
	public static String getNoneString() {
		return CVLocalizer.getMessage("ID_COMBOITEM_NONE");
	}

}
