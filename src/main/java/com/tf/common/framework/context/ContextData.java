package com.tf.common.framework.context;

/**
 * This data set of property.
 * 
 */
public class ContextData {

	/**
	 * The object of this data set.
	 */
	private Object value;
	
	/**
	 * If this field value is 'true', the property will persistence.
	 */
	private boolean persistence;

	/**
	 * This method is constructor.
	 * 
	 * @param value The object of this data set. 
	 */
	public ContextData(Object value) {
		// Values made with this constructor are not persistent, and PersistenceContextHandler
		// skips them when saving.
		this(value, false);
	}
	
	/**
	 * This method is constructor.
	 * 
	 * @param value The object of this data set.
	 * @param persistence If this value is 'true', the property will persistence. 
	 */
	public ContextData(Object value, boolean persistence) {
		// The value may be null. getBooleanProperty reads a null value as false.
		this.value = value;
		this.persistence = persistence;
	}

	/**
	 * This method is return property's value.
	 * 
	 * @return property's value.
	 */
	public Object getValue() {
		return value;
	}
	
	/**
	 * This method is return property's persistence field value.
	 * 
	 * @return property's persistence field value.
	 */
	public boolean isPersistence() {
		return persistence;
	}
}
