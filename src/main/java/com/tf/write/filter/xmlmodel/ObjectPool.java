/*
 * Interns values by equality: the first instance passed in for a value is the one returned for
 * every later equal value.
 */
package com.tf.write.filter.xmlmodel;

import java.util.HashMap;

/**
 * Keeps one instance of each distinct value: getInstance returns the instance already pooled that
 * equals the given one, or pools the given one.
 */
public class ObjectPool {

	private HashMap<Object, Object> pool = new HashMap<Object, Object>();

	public synchronized Object getInstance(Object obj) {
		Object pooled = pool.get(obj);
		if (pooled == null) {
			pool.put(obj, obj);
			pooled = obj;
		}
		return pooled;
	}
}
