package com.tf.thinkdroid.common.widget.actionbar;

import java.util.HashMap;
import java.util.Set;

/**
 * DefaultItem.
 */
public class DefaultItem implements IItem {
	/**
	 * Every value is held by name. "id" and "type" are set here, and ItemContainer adds the
	 * others.
	 */
	protected HashMap<String, Object> properties = new HashMap<String, Object>();
	
	/**
	 * Constructor.
	 * 
	 * @param id The ID.
	 * @param type The type.
	 */
	public DefaultItem(int id, int type) {
		properties.put("id", new Integer(id));
		properties.put("type", new Integer(type));
	}

	/**
	 * Gets the integer property.
	 * 
	 * @return The int value.
	 * @see com.tf.thinkdroid.common.widget.actionbar.IItem#getIntegerProperty(java.lang.String)
	 */
	public int getIntegerProperty(String propertyName) {
		// A missing property reads as 0. A value that is not an Integer throws ClassCastException.
		Integer value = (Integer) properties.get(propertyName);
		return value == null ? 0 : value.intValue();
	}

	/**
	 * Get the keys.
	 * 
	 * @return The keys.
	 * @see com.tf.thinkdroid.common.widget.actionbar.IItem#getKeys()
	 */
	public Set<String> getKeys() {
		// This is the map's live key view, so later setProperty calls show through it.
		return properties.keySet();
	}

	/**
	 * Gets the property.
	 * 
	 * @param propertyName The name of a property.
	 * @return The property value.
	 * @see com.tf.thinkdroid.common.widget.actionbar.IItem#getProperty(java.lang.String)
	 */
	public Object getProperty(String propertyName) {
		return properties.get(propertyName);
	}

	/**
	 * Sets the property value.
	 * 
	 * @param propertyName The name of a property.
	 * @param value The value of a property.
	 * @see com.tf.thinkdroid.common.widget.actionbar.IItem#setProperty(java.lang.String, java.lang.Object)
	 */
	public void setProperty(String propertyName, Object value) {
		properties.put(propertyName, value);
	}
}
