package com.tf.thinkdroid.common.widget.actionbar;

import java.util.Set;

/**
 * IItem.
 */
public interface IItem {
	
	/**
	 * Gets the property names.
	 * 
	 * @return The property names as a set.
	 */
	Set<String> getKeys();

	
	/**
	 * Gets the property value.
	 * 
	 * @param propertyName The property name.
	 * @return The property value.
	 */
	Object getProperty(String propertyName);
	
	
	/**
	 * Gets the property value.
	 * 
	 * @param propertyName The property name.
	 * @return The property value as int.
	 */
	int getIntegerProperty(String propertyName);
	
	
	/**
	 * Sets the property value.
	 * 
	 * @param propertyName The property name.
	 * @param value The property value.
	 */
	void setProperty(String propertyName, Object value);
}
