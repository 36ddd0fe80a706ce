/*
 * Loads the common UI bundle lazily, once, and formats its texts with arguments.
 */
package com.tf.common.util;

import com.tf.common.i18n.TFLocale;

import java.text.MessageFormat;

/**
 * The common UI texts (com.tf.common.util.resources.CommonUIResource) in the UI locale.
 */
public class TFResourceManager {

	private static TFResourceBundle commonUIResource;

	/**
	 * The UI locale at the first call fixes the bundle for the rest of the run, because the loaded
	 * bundle is kept.
	 */
	public static synchronized TFResourceBundle getCommonUIResource() {
		if (commonUIResource == null) {
			commonUIResource = TFResourceBundle.getBundle("com.tf.common.util.resources.CommonUIResource",
					TFLocale.getUILocale(), TFResourceManager.class.getClassLoader());
		}
		return commonUIResource;
	}

	/**
	 * The text of the key with {0}, {1}... replaced by the arguments.
	 */
	public static String getCommonUIResourceString(String key, Object... args) {
		// MessageFormat treats single quotes in the text as quoting, so a literal quote must be
		// doubled in the resource.
		return MessageFormat.format(getCommonUIResource().getString(key), args);
	}
}
