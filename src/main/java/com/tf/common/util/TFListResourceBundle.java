/*
 * Builds a key map once from the subclass's getContents pairs and answers lookups and key lists
 * from it, with the parent bundle's keys added in.
 */
package com.tf.common.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * A {@link TFResourceBundle} whose entries are given as key-value pairs by
 * {@link #getContents()}, as java.util.ListResourceBundle does.
 */
public abstract class TFListResourceBundle extends TFResourceBundle {

	/**
	 * Null until the first lookup; getLookup then fills it and keeps it.
	 */
	private Map<String, Object> lookup;

	public abstract Object[][] getContents();

	@Override
	protected Object handleGetObject(String key) {
		return getLookup().get(key);
	}

	@Override
	public Enumeration<String> getKeys() {
		// Own keys are copied first, and the parent's keys are put with null values, so a key in
		// both appears only once.
		Map<String, Object> all = new HashMap<String, Object>(getLookup());
		if (parent != null) {
			for (Enumeration<String> e = parent.getKeys(); e.hasMoreElements();)
				all.put(e.nextElement(), null);
		}
		return Collections.enumeration(all.keySet());
	}

	/**
	 * Synchronized so that concurrent first lookups build the map only once.
	 */
	private synchronized Map<String, Object> getLookup() {
		if (lookup == null) {
			Map<String, Object> map = new HashMap<String, Object>();
			// The first element of each pair must be a String key or the cast fails.
			for (Object[] pair : getContents())
				map.put((String) pair[0], pair[1]);
			lookup = map;
		}
		return lookup;
	}
}
