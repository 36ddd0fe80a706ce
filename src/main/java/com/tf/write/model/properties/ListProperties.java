package com.tf.write.model.properties;

/**
 * This class defines the list properties of a paragraph in a WordprocessingML
 * document. It extends the base {@link Properties} abstract class.<br>
 * <br>
 * Keys available in this class are
 * <ul>
 * <li>{@link #ANNOTATION_PROP}</li>
 * <li>{@link #FONT}</li>
 * <li>{@link #ILFO}</li>
 * <li>{@link #ILVL}</li>
 * <li>{@link #TEXT}</li>
 * </ul>
 * 
 */
public class ListProperties extends Properties {

	/**
	 * Returns this property has annotation data.
	 * 
	 */
	public static final Key ANNOTATION_PROP = new Key("annotation-prop", null, false);

	/**
	 * Returns a font.
	 * 
	 */
	public static final Key FONT = new Key("font", null);

	/**
	 * Returns the ilfo value.
	 * 
	 */
	public static final Key ILFO = new Key("ilfo", 0);

	/**
	 * Returns a List Level Id.
	 * 
	 */
	public static final Key ILVL = new Key("ilvl", 0);

	/**
	 * Returns a text.
	 * 
	 */
	public static final Key TEXT = new Key("t", null);

	/* *************************************
	 * Access methods for property "Font"	
	 * *************************************/
	/**
	 * Sets a font property.
	 * 
	 * @param font
	 *            the font
	 */
	public void setFont(String font) {
		// The font is kept as a plain String here.
		put(FONT, font);
	}

	/* *************************************
	 * Access methods for property "ilfo"	
	 * *************************************/
	/**
	 * Sets an ilfo property.
	 * 
	 * @param ilfo
	 *            the ilfo value
	 */
	public void setIlfo(int ilfo) {
		// Stored as a boxed Integer. An unset ilfo reads as 0 (no list) with defaults true.
		put(ILFO, ilfo);
	}

	/* *************************************
	 * Access methods for property "ilvl"	
	 * *************************************/

	/**
	 * Sets an ilvl property.
	 * 
	 * @param ilvl
	 *            the list level
	 */
	public void setIlvl(int ilvl) {
		// This key has the same name as Lvl.ILVL, but keys match by instance, so neither one ever
		// sees a value stored through the other.
		put(ILVL, ilvl);
	}

	/* *************************************
	 * Access methods for property "t"	
	 * *************************************/

	/**
	 * Sets a text property.
	 * 
	 * @param text
	 *            the text
	 */
	public void setText(String text) {
		// toString prints this entry under the short name "t".
		put(TEXT, text);
	}

	public Integer getIlfo(boolean defaults) {
		return (Integer) get(ILFO, defaults);
	}

	public Integer getIlvl(boolean defaults) {
		return (Integer) get(ILVL, defaults);
	}
}
