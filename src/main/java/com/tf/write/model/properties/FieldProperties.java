package com.tf.write.model.properties;

/**
 * This class defines the properties of a field element in a WordprocessingML
 * document. It extends the base {@link Properties} abstract class.<br>
 * <br>
 * Keys available in this class are
 * <ul>
 * <li>{@link #TYPE}</li>
 * <li>{@link #LOCK}</li>
 * <li>{@link #ERROR}</li>
 * <li>{@link #DATA}</li>
 * <li>{@link #VISIBLE}</li>
 * </ul>
 * 
 */
public class FieldProperties extends Properties {

	/**
	 * Returns a field type.
	 * 
	 */
	public static final Key TYPE = new Key("type", null);

	/**
	 * Returns a field lock mode.
	 * 
	 */
	public static final Key LOCK = new Key("lock", false, false);

	public static final Key ERROR = new Key("error", false, false);

	/**
	 * Returns a data to input.
	 * 
	 */
	public static final Key DATA = new Key("data", null);

	/**
	 * Defaults to false, so isVisible(true) answers false when no value has been set.
	 */
	public static final Key VISIBLE = new Key("visible", false, false);

	/**
	 * Answers the visible property.
	 * 
	 * @param defaults
	 *            whether to lookup value in the defaults
	 * @return the visible property
	 */
	public boolean isVisible(boolean defaults) {
		// The cast unboxes the result. If defaults is false and VISIBLE has no entry, the null
		// throws NullPointerException, so pass true unless the value is known to be set.
		return (boolean) get(FieldProperties.VISIBLE, defaults);
	}

	/**
	 * Sets the field type.
	 * 
	 * @param type
	 *            the field type
	 */
	public void setType(String type) {
		put(FieldProperties.TYPE, type);
	}

	/**
	 * Sets the visible property.
	 * 
	 * @param visible
	 *            the visible flag
	 */
	public void setVisible(boolean visible) {
		put(FieldProperties.VISIBLE, visible);
	}
}
