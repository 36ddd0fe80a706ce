/*
 * Loads the Show model string bundle once, when the class initializes, using the UI locale from
 * ShowUtil and that class's loader, and serves lookups from it through getString. A missing bundle
 * is logged, and then the en_US bundle is tried instead.
 */
package com.tf.show.common;

import com.tf.base.TFLog;
import com.tf.common.util.TFResourceBundle;
import com.tf.show.util.ShowUtil;

import java.util.Locale;
import java.util.MissingResourceException;

public class ShowModelResourceManager {
	private static TFResourceBundle bundle;
	
	static {
		init();
	}
	
	public static final void init() {
		ClassLoader cl = ShowUtil.class.getClassLoader();
		try {
			Locale locale = ShowUtil.getUILocale();
			if (locale == null) {
				TFLog.info(TFLog.Category.SHOW, "Load Resource : UI LOCALE null");
			} else {
				TFLog.info(TFLog.Category.SHOW, "Load Resource : UI LOCALE " + locale.toString());
			}
			bundle = TFResourceBundle.getBundle("com.tf.show.doc.resources.ShowModelResource", locale, cl);
		} catch (MissingResourceException e) {
			TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
		} finally {
			// Fall back to en_US when the UI locale bundle could not be loaded.
			try {
				// This only fills a gap: if init() runs again and the UI locale load fails, a
				// bundle loaded earlier stays in place.
				if (null == bundle) {
					bundle = TFResourceBundle.getBundle("com.tf.show.doc.resources.ShowModelResource", new Locale("en", "US"), cl);
				}
			} catch (Exception e) {
				TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			}
		}
	}
	
	public static final String getString(String key) {
		return bundle.getString(key);
	}
}
