package com.tf.write.model.properties;

import com.tf.write.model.struct.Font;
import com.tf.write.model.struct.RFonts;

import java.util.ArrayList;

/**
 * This class defines the fonts of a WordprocessingML document.
 * It extends the base {@link Properties} abstract class.<br>
 * <br>
 * Keys available in this class are
 * <ul>
 * <li>{@link #DEFAULT_FONTS}</li>
 * <li>{@link #FONTs}</li>
 * </ul>
 * 
 */
public class Fonts extends Properties {

	/**
	 * Returns the default fonts of the document.
	 * 
	 */
	public static final Key DEFAULT_FONTS = new Key("defaultFonts", null);

	/**
	 * Returns the list of fonts of the document.
	 * 
	 */
	public static final Key FONTs = new Key("fonts", null);

	/* *************************************
	 * Access methods for property	
	 * *************************************/

	/**
	 * Adds a font to the document.
	 * 
	 * @param font
	 *            A font of document
	 */
	public void addFont(Font font) {
		// Only this object's own entry is checked. FONTs has no default, so the first add creates
		// the list and later adds reuse it.
		if (getFonts(false) == null) {
			put(FONTs, new ArrayList<Font>());
		}
		// Looked up again because put returns nothing. This is the list found or stored just
		// above.
		getFonts(false).add(font);
	}

	/**
	 * Answers the default fonts property.
	 * 
	 * @param defaults
	 *            whether to lookup value in the defaults
	 * @return the default fonts
	 */
	public RFonts getDefaultFonts(boolean defaults) {
		return (RFonts) get(DEFAULT_FONTS, defaults);
	}

	/**
	 * Answers the fonts property.
	 * 
	 * @param defaults
	 *            whether to lookup value in the defaults
	 * @return the fonts
	 */
	public ArrayList<Font> getFonts(boolean defaults) {
		// Answers null until the first addFont, even with defaults true, because FONTs has no
		// default.
		return (ArrayList<Font>) get(FONTs, defaults);
	}

	/**
	 * Sets the default fonts property.
	 * 
	 * @param defaultFonts
	 *            the default fonts
	 */
	public void setDefaultFonts(RFonts defaultFonts) {
		put(DEFAULT_FONTS, defaultFonts);
	}
}
