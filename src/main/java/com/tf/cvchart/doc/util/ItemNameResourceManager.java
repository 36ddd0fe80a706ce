/*
 * Loads a resource bundle of localized chart item names, once and under a lock, and caches three
 * string arrays read from keys of the form prefix_index. The static getters then index straight
 * into those arrays. init must run before any getter because the fields stay null until then.
 * Later init calls keep the data of the first successful load, whatever locale they pass.
 */
package com.tf.cvchart.doc.util;

import com.tf.base.TFLog;
import com.tf.common.i18n.TFLocale;
import com.tf.common.util.TFResourceBundle;

import java.util.Locale;

/**
 * ItemNameResourceManager
 */
public class ItemNameResourceManager {

	private static TFResourceBundle resource;
	
	/**
	 * item name.
	 */
	private static String[] itemNames;

	private static String[] trendLineNames;
	
	private static String[] commonNames;

	/**
	 * Constructor
	 */
	public ItemNameResourceManager() {
		
	}

	/**
	 * Uses the UI locale from TFLocale; obj only supplies the class loader used to find the
	 * bundle.
	 */
	public static void init(Object obj) {
		init(TFLocale.getUILocale(), obj);
	}
	
	public static synchronized void init(Locale locale, Object obj) {
		try {
			if (resource == null) {
				resource = TFResourceBundle.getBundle("com.tf.cvchart.doc.resources.ItemNameResource", locale, obj.getClass().getClassLoader());

				if (resource != null) {
					// These sizes fix the valid indexes of the getters: item names 0 to 24, trend
					// line and common names 0 to 5.
					itemNames = getMessages("ITEM_NAME", 25);
					trendLineNames = getMessages("TRENDLINE_NAME", 6);
					commonNames = getMessages("ITEM_NAME_COMMON", 6);
				}
			}
		} catch (Exception e) {
			TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
		}
	}

	/**
	 * get string array
	 * @param prefix
	 * @param size
	 * @return String[]
	 */
	protected static String[] getMessages(String prefix, int size) {
		String[] names = new String[size];
		
		for (int i = 0; i < size; i++) {
			// Builds the key from prefix, underscore and index, so prefix TRENDLINE_NAME with i 3
			// reads TRENDLINE_NAME_3.
			names[i] = (String)resource.getObject(prefix + "_" + i);
		}
		
		return names;
	}

	/**
	 * get trend line name. 
	 */
	public static final String getTrendLineName(byte trendLineType) {
		// trendLineType must be 0 to 5; any other value throws ArrayIndexOutOfBoundsException.
		return trendLineNames[trendLineType];
	}

	/**
	 * get common item name.
	 * @return String
	 */
	public static final String getCommonItemName(int type) {
		return commonNames[type];
	}
	
	/**
	 * get common series name.
	 * @return String
	 */
	public static final String getCommonSeriesName() {
		// The series name is entry 2 of the common names array.
		return getCommonItemName(2);
	}

	public static final String getBopPopOtherName() {
		return resource.getString("BOPPOP_OTHER_NAME");
	}
}
