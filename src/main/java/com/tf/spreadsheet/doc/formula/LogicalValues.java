package com.tf.spreadsheet.doc.formula;

import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;
import com.tf.spreadsheet.doc.format.DateTimeParser;

import java.util.Locale;

/**
 * Holds the FALSE and TRUE words, with index 0 for false and index 1 for true.
 */
public class LogicalValues {

	/**
	 * Logical values list.
	 */
	public final static String[] DEFAULT_LOGICAL_VALUES = {"FALSE", "TRUE"};

	/**
	 * The logical values in the locales.
	 */
	public static String[] LOGICAL_VALUES = null;
	static {
		// The UI languages en, ko, ja and zh use the default words without loading a bundle.
		Locale l = TFLocale.getUILocale();
		if ("en".equals(l.getLanguage()) || "ko".equals(l.getLanguage()) ||
		        "ja".equals(l.getLanguage()) || "zh".equals(l.getLanguage())) {
			// skip resource boring work
			LOGICAL_VALUES = DEFAULT_LOGICAL_VALUES;
		} else { // get resource
			try {

				TFResourceBundle bundle = TFResourceBundle.getBundle(
				        "com.tf.spreadsheet.doc.format.locale.LocaleElements",
				        TFResourceBundle.TYPE_CLASS, l, DateTimeParser.class.getClassLoader());
				// Only the first two entries are used. A missing bundle, a missing key or a
				// shorter array falls back to the defaults through the catch.
				String[] LOGICAL_VALUES_ = bundle.getStringArray("LogicalValues");
				LOGICAL_VALUES = new String[2];
				LOGICAL_VALUES[0] = LOGICAL_VALUES_[0];
				LOGICAL_VALUES[1] = LOGICAL_VALUES_[1];

			} catch (Exception e) {
				LOGICAL_VALUES = DEFAULT_LOGICAL_VALUES;
			}
		}
	}
	
	/**
	 * Gets the true.
	 *
	 * @return the true
	 */
	public final static synchronized String getTrue(){
		return LOGICAL_VALUES[1];
	}
	
	/**
	 * Gets the false.
	 *
	 * @return the false
	 */
	public final static synchronized String getFalse(){
		return LOGICAL_VALUES[0];
	}

	/**
	 * Gets the default true.
	 *
	 * @return the default true
	 */
	public final static synchronized String getDefaultTrue(){
		return DEFAULT_LOGICAL_VALUES[1];
	}
	
	/**
	 * Gets the default false.
	 *
	 * @return the default false
	 */
	public final static synchronized String getDefaultFalse(){
		return DEFAULT_LOGICAL_VALUES[0];
	}
	
	/**
	 * Gets the logical value.
	 *
	 * @param bool the boolean value
	 * @return the true or false value
	 */
	public static final String getLogicalValue(Boolean bool){
		// A null argument throws NullPointerException.
		return bool.booleanValue() ? getTrue() : getFalse();
	}
}
