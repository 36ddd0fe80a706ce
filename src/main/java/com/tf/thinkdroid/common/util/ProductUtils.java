/*
 * Assigns file extensions to the three products by checking them, case-insensitively, against
 * fixed lists. isSupportedExtension is true when any one of the lists holds the extension.
 */
package com.tf.thinkdroid.common.util;

import java.util.Locale;

/**
 * The file extensions each product (write, calc, show) opens.
 */
public class ProductUtils {

	public static final String[] writeExtensions = {"doc", "docx", "dot", "dotx"};

	public static final String[] calcExtensions = {"xls", "xlsx", "xlt", "xltx", "csv"};

	public static final String[] showExtensions = {"ppt", "pptx", "pps", "ppsx", "pot", "potx"};

	private ProductUtils() {
	}

	public static boolean isWriteExtension(String ext) {
		return contains(writeExtensions, ext);
	}

	public static boolean isCalcExtension(String ext) {
		return contains(calcExtensions, ext);
	}

	public static boolean isShowExtension(String ext) {
		return contains(showExtensions, ext);
	}

	/**
	 * @return true when one of the products opens files of this extension
	 */
	public static boolean isSupportedExtension(String ext) {
		return isWriteExtension(ext) || isCalcExtension(ext) || isShowExtension(ext);
	}

	private static boolean contains(String[] exts, String ext) {
		if (ext == null) {
			return false;
		}
		// Lower-cased with Locale.US so "DOC" matches "doc". A null extension is never supported,
		// and the extension must be given without its dot.
		String e = ext.toLowerCase(Locale.US);
		for (String s : exts) {
			if (s.equals(e)) {
				return true;
			}
		}
		return false;
	}
}
