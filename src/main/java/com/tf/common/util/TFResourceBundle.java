/*
 * Loads bundles through ResourceBundle's standard lookup, with the format limited by a type code,
 * and makes sure the result is a TFResourceBundle by wrapping any other bundle. getStringElements
 * gives a value as an array, whether it is stored as one or as a comma list.
 */
package com.tf.common.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A resource bundle that also gives a string's elements as an array. {@link #getBundle} hands on
 * to {@link ResourceBundle#getBundle}.
 */
public abstract class TFResourceBundle extends ResourceBundle {

	/** any format: classes, then properties files */
	public static final int TYPE_DEFAULT = 0;
	/** only {@link TFListResourceBundle} classes */
	public static final int TYPE_CLASS = 1;

	public static TFResourceBundle getBundle(String baseName, Locale locale, ClassLoader loader) {
		return getBundle(baseName, TYPE_DEFAULT, locale, loader);
	}

	public static TFResourceBundle getBundle(String baseName, int type, Locale locale, ClassLoader loader) {
		// FORMAT_DEFAULT tries a class and then a properties file for each candidate locale;
		// TYPE_CLASS lets only classes be found.
		ResourceBundle.Control control = ResourceBundle.Control.getControl(
				type == TYPE_CLASS ? ResourceBundle.Control.FORMAT_CLASS : ResourceBundle.Control.FORMAT_DEFAULT);
		ResourceBundle rb = ResourceBundle.getBundle(baseName, locale, loader, control);
		// A properties bundle or any other ResourceBundle is wrapped, so callers always get
		// getStringElements.
		return rb instanceof TFResourceBundle ? (TFResourceBundle) rb : new Wrapper(rb);
	}

	/**
	 * A String[] value is returned as it is; a String value is split at its commas.
	 */
	public String[] getStringElements(String key) {
		// getObject throws MissingResourceException for a key found nowhere, so a missing key
		// never reaches the cast below.
		Object o = getObject(key);
		if (o instanceof String[])
			return (String[]) o;
		// A value that is neither String nor String[] fails this cast; for example "a, b ,c" gives
		// {"a", "b", "c"} once trimmed.
		String[] elements = ((String) o).split(",");
		for (int i = 0; i < elements.length; i++)
			elements[i] = elements[i].trim();
		return elements;
	}

	private static class Wrapper extends TFResourceBundle {

		private final ResourceBundle peer;

		Wrapper(ResourceBundle peer) {
			this.peer = peer;
		}

		@Override
		protected Object handleGetObject(String key) {
			// Returns null instead of letting the peer throw, so the base class reports a missing
			// key in its own way.
			return peer.containsKey(key) ? peer.getObject(key) : null;
		}

		@Override
		public Enumeration<String> getKeys() {
			// The peer's keySet already includes the keys of the peer's parents.
			return Collections.enumeration(peer.keySet());
		}

		@Override
		public Locale getLocale() {
			// The wrapper is made without a locale of its own, so it reports the locale of the
			// bundle it wraps.
			return peer.getLocale();
		}
	}
}
