package com.tf.common.framework.context;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The abstract set set implementation class of property of context.
 * 
 */
abstract class Context {

	/**
	 * The htis field for handling property set.
	 */
	protected HashMap<String, ContextData> properties;

	/**
	 * The support object that manages all the listeners for a bean.
	 */
	private PropertyChangeSupport pcs;

	/**
	 * The constructor of Context class.
	 */
	public Context() {
		properties = new HashMap<String, ContextData>();
		pcs = new PropertyChangeSupport(this);
	}

	/**
	 * This method is property set.
	 * 
	 * @param key
	 *            The key of new property.
	 * @param value
	 *            The property's value.
	 */
	public void putProperty(String key, ContextData value) {
		// The old value is read before the put so that the change event carries both values. It is
		// null when the key is new.
		Object oldValue = properties.get(key);
		properties.put(key, value);
		PropertyChangeEvent pce = new PropertyChangeEvent(this, key, oldValue, value);
		// PropertyChangeSupport skips the event when the old and new values are equal and
		// non-null, so putting the same ContextData instance again notifies no listener.
		pcs.firePropertyChange(pce);
	}

	/**
	 * This method is get from ContextData of pointed key.
	 * 
	 * @param key
	 *            The key.
	 * @return The ContextData.
	 */
	public ContextData getProperty(String key) {
		return properties.get(key);
	}
	
	/**
	 * This method is return a iterator of property's key.
	 * 
	 * @return the iterator of property's key.
	 */
	public Iterator<String> getKeyIterator() {
		// The iterator reads the live key set, so adding a key while iterating may throw
		// ConcurrentModificationException.
		return properties.keySet().iterator();
	}
	
	/**
	 * This method is return a value of boolean type extract from pointed key.
	 * 
	 * @param key The key to value extract.
	 * @return boolean type value.
	 */
	public boolean getBooleanProperty(String key) {
		// A String value is parsed, so "TRUE" gives true. A missing key or a null value gives
		// false. Any other non-Boolean value throws ClassCastException at the cast.
		ContextData prop = getProperty(key);
		boolean result = false;
		if (prop != null) {
			Object value = prop.getValue();
			Boolean booleanValue = null;
			if(value instanceof String){
				booleanValue = Boolean.parseBoolean((String) value);
			}else{
				booleanValue = (Boolean) prop.getValue();
			}
			if (booleanValue != null) {
				result = booleanValue;
			}
		}
		return result;
	}
	
	/**
	 * This method is return a value of String type extract from pointed key.
	 * 
	 * @param key The key to value extract.
	 * @return String type value.
	 */
	public String getStringProperty(String key) {
		// The cast is unchecked, so a non-String value throws ClassCastException. A missing key
		// gives null.
		ContextData prop = getProperty(key);
		String value = null;
		if(prop != null) {
			value = (String) prop.getValue();
		}
		return value;
	}
}
