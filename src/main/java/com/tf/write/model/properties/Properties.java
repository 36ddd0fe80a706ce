package com.tf.write.model.properties;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Set;

/**
 * Abstract class defining basic behavior for a model component properties.
 * 
 */
public abstract class Properties implements Cloneable {
	/**
	 * Key does not override equals or hashCode. The map therefore matches keys by instance, and
	 * two Keys with the same name are different properties.
	 */
	public static final class Key {

		public final String name;

		public final Object defaultValue;

		public final boolean sharable;

		public Key(String name, Object defaultValue) {
			this(name, defaultValue, true);
		}

		public Key(String name, Object defaultValue, boolean sharable) {
			this.name = name;
			this.defaultValue = defaultValue;
			this.sharable = sharable;
		}
	}

	private abstract class PropertyEnum<T> implements Enumeration<T> {

	}

	/**
	 * Owned by this object alone. clone gives the copy a map of its own.
	 */
	private HashMap<Key, Object> map = new HashMap<Key, Object>();

	/**
	 * Answers a clone of this properties.
	 * 
	 */
	@Override
	public Properties clone() {
		try {
			Properties clone = (Properties) super.clone();
			// super.clone copies only the field reference, so without a new map the copy and the
			// original would share every put and remove. Values are not copied, so lists such as
			// fonts stay shared.
			clone.map = (HashMap<Key, Object>) map.clone();

			return clone;

		} catch (CloneNotSupportedException cnse) {

		}

		// Reached only if super.clone threw, which Cloneable rules out for this class.
		throw new AssertionError("never happened...");
	}

	/**
	 * Answer whether this object contains the given key.
	 * 
	 * @param key
	 *            to check whether it exists in this map
	 * @return true if this map contains the specified key, false otherwise.
	 */
	public boolean containsKey(Key key) {
		return map.containsKey(key);
	}

	/**
	 * Answer whether this properties are equals to the given object. This
	 * implementation assume that the argument is of the same type.
	 * 
	 * @return {@see java.lang.Object#equals(Object) }
	 */
	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// The classes must match exactly. Equal entries in a different subclass never compare
		// equal.
		if (getClass() == obj.getClass()) {
			Properties p = (Properties) obj;
			// Equal sizes, plus every key here being found in p, means both hold the same key set,
			// so one pass in one direction suffices.
			if (size() != p.size()) {
				return false;
			}

			for (Key key : keySet()) {
				if (p.containsKey(key) && (get(key) == null ? p.get(key) == null : get(key).equals(p.get(key)))) {

				} else {
					return false;
				}
			}
			return true;
		}

		return false;
	}

	/**
	 * Answers a property.
	 * 
	 * @param key
	 *            the property key
	 * @return the property
	 */
	public Object get(Key key) {
		return get(key, false);
	}

	/**
	 * Answers a property.
	 * 
	 * @param key
	 *            the property key
	 * @param defaults
	 *            whether to lookup value in the defaults
	 * @return the property
	 */
	public Object get(Key key, boolean defaults) {
		Object result = null;
		if (map.containsKey(key)) {
			result = map.get(key);
		}

		// An entry explicitly set to null also counts as unset, so it falls back to the key
		// default too.
		if (defaults && result == null) {
			result = key.defaultValue;
		}

		return result;
	}

	/**
	 * Answers a set of all keys.
	 * 
	 * @return the key set
	 */
	public Set<Key> keySet() {
		return map.keySet();
	}

	/**
	 * Sets a property.
	 * 
	 * @param key
	 *            the property key
	 * @param value
	 *            the property value
	 */
	public void put(Key key, Object value) {
		map.put(key, value);
	}

	/**
	 * Remove a property.
	 * 
	 * @param key
	 *            the property key
	 */
	public void remove(Key key) {
		if (map.containsKey(key)) {
			map.remove(key);
		}
	}

	/**
	 * Answers the number of mapped associations.
	 * 
	 * @return the size
	 */
	public int size() {
		return map.size();
	}

	/**
	 * Answers a key-value pair flatten representation of the properties
	 * delimited by spaces.
	 * 
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (Key key : keySet()) {
			// Prints key.name rather than the Key itself. Pairs come in HashMap iteration order,
			// which is not fixed.
			sb.append(key.name + "=\"" + get(key) + "\" ");
		}
		return sb.toString();
	}
}
