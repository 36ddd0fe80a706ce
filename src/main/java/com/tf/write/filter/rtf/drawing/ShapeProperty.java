package com.tf.write.filter.rtf.drawing;

/**
 * Stores information about a shape property.
 */
public class ShapeProperty implements SPConstants {
	
	/** The property name */
	private final String name;
	
	/** The property key */
	private final int propertyKey;
	
	/** The value type */
	private final int valueType;

	/** The kind of property */
	private final int propertyKind;

	/** The default value */
	private final Object defaultValue;

	/**
	 * Creates a shape property specification. 
	 * @param name the name of the property
	 * @param propertyKey the property itself
	 * @param valueType the value type
	 * @param defaultValue the default value for this property
	 */
	public ShapeProperty(String name, int propertyKey, int valueType, Object defaultValue) {
		// -1 marks a property created without a kind, and getKind returns it unchanged.
		this(name, propertyKey, valueType, -1, defaultValue);
	}
	
	/**
	 * Creates a shape property specification. 
	 * @param name the name of the property
	 * @param propertyKey the property itself
	 * @param valueType the value type
	 * @param propertyKind the kind of this property
	 * @param defaultValue the default value for this property
	 */
	public ShapeProperty(String name, int propertyKey, int valueType, int propertyKind, Object defaultValue) {
		// All fields are final and set only here. The default value is held by reference, not
		// copied.
		this.name = name;
		this.propertyKey = propertyKey;
		this.valueType = valueType;
		this.propertyKind = propertyKind;
		this.defaultValue = defaultValue;
	}

	/**
	 * @return returns the name of the property
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return returns the key
	 */
	public int getKey() {
		return propertyKey;
	} 

	/**
	 * @return returns the value type
	 */
	public int getValueType() {
		return valueType;
	}

	/**
	 * @return returns the kind of this property
	 */
	public int getKind() {
		return propertyKind;
	}	

	/**
	 * @return returns the name as [name]
	 */
	@Override
	public String toString() {
		// Only the name is printed, so properties that share a name but differ in key look alike.
		return "[" + name + "]";
	}
	
}
