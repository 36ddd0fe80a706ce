/*
 * Stores arbitrary values under string keys in a private HashMap; callers can add, read and test
 * keys, but this class gives no way to remove entries or iterate them.
 */
package com.tf.thinkdroid.common.app;

import java.util.HashMap;

public final class Extras {
	private HashMap<String, Object> mHolder;
	
	public Extras() {
		mHolder = new HashMap<String, Object>();
	}
	
	public Extras(int capacity) {
		mHolder = new HashMap<String, Object>(capacity);
	}
	
	/**
	 * Returns whatever was stored under the key before, or null if there was none.
	 */
	public final Object put(String key, Object value) {
		return mHolder.put(key, value);
	}
	
	public final Object get(String key) {
		return mHolder.get(key);
	}
	
	public final boolean containsKey(String key) {
		return mHolder.containsKey(key);
	}
}
