package com.tf.drawing;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.awt.Color;
import java.awt.SystemColor;

/**
 * This class represents MSOColor structure in Microsoft Office.
 */
public class MSOColor {
	/**
	 * These are shared instances, so callers must not change them with setType or setValue.
	 */
	public static final MSOColor	WHITE	= new MSOColor(Color.WHITE);
	public static final MSOColor	BLACK	= new MSOColor(Color.BLACK);
	
	/** Java system colors for the system color indices below 20. */
	private static final Color[] msoToJavaIndexMap = {
		SystemColor.control, SystemColor.windowText, SystemColor.menu, 	
		SystemColor.textHighlight, SystemColor.textHighlightText, SystemColor.activeCaptionText,
		SystemColor.activeCaption, SystemColor.controlHighlight, SystemColor.controlShadow,
		SystemColor.controlText, SystemColor.textInactiveText, SystemColor.inactiveCaption, 
		SystemColor.inactiveCaptionText, SystemColor.info, SystemColor.infoText, SystemColor.menuText,
		SystemColor.scrollbar, SystemColor.window, SystemColor.windowBorder, SystemColor.controlHighlight
	};

	/** Color type (0 = RGB, 8 = scheme, 16 = system) and 24-bit value. */
	private int type, value;

	// ////////////////////////////////////////////////////////
	// ///////// static methods for color data ///////////////
	// ////////////////////////////////////////////////////////
	/**
	 * Extracts type field colorData.
	 * 
	 * @param colorData
	 * @return type. 16 for system, 8 for scheme, otherwise 0
	 */
	public static final int extractTypeField(int colorData) {
		// The arithmetic shift sign-extends, but only bits 0x10 and 0x08 are tested afterwards. If
		// both are set, system wins over scheme.
		int type = (colorData & 0xFF000000) >> 24;
		return (type & 0x10) != 0 ? 16 : (type & 0x08) != 0 ? 8 : 0;
	}

	/**
	 * Returns the 3 byte components of a colorData, from the highest byte to the lowest.
	 * 
	 * @return int[] { bits 16-23, bits 8-15, bits 0-7 }
	 */
	public static final int[] extractComponents(int colorData) {
		return new int[] { (colorData & 0xFF0000) >> 16, (colorData & 0x0000FF00) >> 8,
				(colorData & 0x000000FF) >> 0 };
	}

	/**
	 * Extracts value field of colorData.
	 * 
	 * @param colorData
	 * @return value
	 */
	public static final int extractValueField(int colorData) {
		return colorData & 0x00FFFFFF;
	}

	/**
	 * Constructs MSOColor instance.
	 * @param colorData
	 */
	public MSOColor(int colorData) {
		this.type = extractTypeField(colorData);
		this.value = extractValueField(colorData);
	}
	
	/**
	 * Creates MSOColor instance from <code>java.awt.Color</code>.
	 * @param color a color
	 */
	public MSOColor(Color color) {
		type = 0;
		int r = color.getRed();
		int g = color.getGreen();
		int b = color.getBlue();
		// Red goes in the low byte and blue in bits 16-23, the order toRGBColor reads back. For
		// example, Color(0x12, 0x34, 0x56) gives the value 0x563412.
		value = r;
		value |= (g << 8);
		value |= (b << 16);
	}

	/**
	 * Copy constructor.
	 * @param color an instace to be copied 
	 */
	public MSOColor(MSOColor color) {
		type = color.getType();
		value = color.getValue();
	}

	// ////////////////////////////////////////////////////////
	// ///////// accessory method for properties ///////////////
	// ////////////////////////////////////////////////////////
	/**
	 * Returns the type field.
	 * @return the type field.
	 */
	public int getType() {
		return type;
	}

	/**
	 * Set the type field.
	 * @param type type.
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns the value field.
	 * @return the value field.
	 */
	public int getValue() {
		return value;
	}

	/**
	 * Set the value field.
	 * @param value value.
	 */
	public void setValue(int value) {
		this.value = value;
	}

	/**
	 * Returns integer data of this object constructed with <code>type</code> << 24 and <code>value</code>.
	 * @return integer data of this object
	 */
	public int getData() {
		// Round-trips with extractTypeField only while value stays within 24 bits, since setValue
		// does not mask it. Type 16 becomes 0x10000000.
		return type << 24 | value;
	}
	
	/**{@inheritDoc}*/
	public MSOColor clone() {
		return new MSOColor(this);
	}
	
	/**{@inheritDoc}*/
	public boolean equals(Object objColor) {
		boolean result = false;
		
		// Compares the packed type and value. A DrawingMLMSOColor never equals an MSOColor, even
		// with the same data.
		if (objColor instanceof MSOColor && 
			!(objColor instanceof DrawingMLMSOColor)) { // Exclude OpenXML colors.
			MSOColor color = (MSOColor)objColor;
			result = getData() == color.getData();
		} else {
			result = false;
		}
		
		return result;
	}
	
	/**{@inheritDoc}*/
	public int hashCode() {
		return getData();
	}
	
	/**{@inheritDoc}*/
	public String toString() {
		return "[Type: + " + type + "   Value: " + value + " ]";
	}

	/**
	 * converts MSOColor data to Color.
	 * 
	 * @param shape
	 * @return data as Color
	 */
	public Color toRGBColor(IShape shape) {
		switch (type) {
			case 8:
				return shape.getContainer().getSchemeColor(value);
			case 16:
				return getSystemColor(shape);
			default:
				// extractComponents lists bytes from high to low, so c[2] is the low byte, which
				// holds red.
				int[] c = extractComponents(value);
				return new Color(c[2], c[1], c[0]);
		}
	}
	
	/**
	 * Returns a color that can be used to draw.
	 * @param container a drawing container
	 * @param alpha an alpha value should be applied for a color.
	 * @return a color that can be used to draw
	 */
	public Color toRGBColor(IDrawingContainer container, int alpha) {
		Color result = null;
		
		switch(type) {
		case 8:
			result = container.getSchemeColor(value);
			break;
		case 16:
			// System colors come back as opaque black here. Alpha is applied only to scheme and
			// RGB colors.
			return Color.BLACK;
		default:
			int[] c = extractComponents(value);
			result = new Color(c[2], c[1], c[0]);
		}
		
		return new Color(result.getRed(), result.getGreen(), result.getBlue(), alpha);
	}

	/**
	 * Returns a color that can be used to draw.
	 * @param shape a shape that has a container and other properties
	 * @param alpha an alpha value should be applied for a color.
	 */
	public Color toRGBColor(IShape shape, int alpha) {
		Color result = null;
		
		switch(type) {
		case 8:
			result = shape.getContainer().getSchemeColor(value);
			break;
		case 16:
			result = getSystemColor(shape);
			break;
		default:
			int[] c = extractComponents(value);
			result = new Color(c[2], c[1], c[0]);
		}
		
		return new Color(result.getRed(), result.getGreen(), result.getBlue(), alpha);
	}
	
	/**
	 * for getting instance of java.awt.Color. this method should be used by run-time processing
	 * @param shape
	 * @return java.awt.Color instance
	 */
	private Color getSystemColor(IShape shape) {

		// decompose value field.
		final int colorIndex = value & 0x000000FF;
		// The value of a system color is split into a color index in bits 0-7, an adjustment
		// operation in bits 8-11, flags in bits 12-15 and an adjustment parameter in bits 16-23.
		// This local type shadows the field, which is always 16 here.
		final int type = value & 0x00000F00;
		final int method = value & 0x0000F000;
		final int tintAndShade = (value & 0x00FF0000) >> 16;

		Color baseColor = null;

		// get system color
		if (colorIndex < 20)
			baseColor = msoToJavaIndexMap[colorIndex];
		else
			baseColor = getObjectColor(shape, colorIndex).toRGBColor(shape);

		// adjust color
		int r = baseColor.getRed();
		int g = baseColor.getGreen();
		int b = baseColor.getBlue();
		
		switch (type) {
			case 0x100: // scale by tintAndShade / 255
				// A parameter of 128 turns a channel of 200 into round(200 * 128 / 255) = 100.
				r = (int) Math.round(r * (tintAndShade / 255d));
				g = (int) Math.round(g * (tintAndShade / 255d));
				b = (int) Math.round(b * (tintAndShade / 255d));
				break;
				
			case 0x200: // blend toward white
				// A parameter of 0 gives white, and 255 keeps the base color unchanged.
				double ratio = tintAndShade / 255d;
				r = (int) Math.round(r * ratio + 255d * (1-ratio));
				g = (int) Math.round(255d * (1-ratio) + g * ratio);
				b = (int) Math.round(255d * (1-ratio) + b * ratio);
				break;
				
			case 0x300: // add
				r += tintAndShade;
				g += tintAndShade;
				b += tintAndShade;
				break;
				
			case 0x400: // subtract
				r -= tintAndShade;
				g -= tintAndShade;
				b -= tintAndShade;
				break;
				
			case 0x500: // reverse subtract
				r = tintAndShade - r;
				g = tintAndShade - g;
				b = tintAndShade - b;
				break;
				
			case 0x600: // threshold to black and white
				if (r < tintAndShade)
					r = 0;
				else
					r = 255;
				if (g < tintAndShade)
					g = 0;
				else
					g = 255;
				if (b < tintAndShade)
					b = 0;
				else
					b = 255;
				break;
		}
		
		// Add, subtract and reverse subtract can leave the 0..255 range, so channels are clamped
		// before the flag steps.
		if (r < 0)
			r = 0;
		if (g < 0)
			g = 0;
		if (b < 0)
			b = 0;
		
		if (r > 255)
			r = 255;
		if (g > 255)
			g = 255;
		if (b > 255)
			b = 255;
		
		// use method value
		if ((method & 0x8000) != 0) {
			// Order matters: grayscale is taken first, then inversion, then the 0x80 flip. Gray
			// truncates the weighted sum, so (255, 0, 0) gives 76.
			r = g = b = (int) ((r * 0.3) + (g * 0.59) + (b * 0.11));
		}
		if ((method & 0x2000) != 0) {
			r = 255 - r;
			g = 255 - g;
			b = 255 - b;
		}
		if ((method & 0x4000) != 0) {
			// Flips the top bit of each channel, so 200 becomes 72 and 50 becomes 178.
			r ^= 0x80;
			g ^= 0x80;
			b ^= 0x80;
		}
		
		if (r < 0)
			r = 0;
		if (g < 0)
			g = 0;
		if (b < 0)
			b = 0;
		
		if (r > 255)
			r = 255;
		if (g > 255)
			g = 255;
		if (b > 255)
			b = 255;

		return new Color(r, g, b);
	}

	/**
	 * It returns the color of the shape property selected by the specified color index.
	 * @param object
	 * @param pid - color index (240 - 247)
	 * @return property value
	 */
	private MSOColor getObjectColor(IShape object, int pid) {

		// All three formats are fetched whatever the index, so the shape must supply each of them.
		LineFormat lineFormat = object.getLineFormat();
		FillFormat fillFormat = object.getFillFormat();
		ShadowFormat shadowFormat = object.getShadowFormat();

		MSOColor color;

		switch (pid) {
		case 240:
			color = fillFormat.getColor();
			break;
		case 241:
			// Falls back to the fill color when the line is not stroked; index 247 does the
			// reverse.
			color = lineFormat.isStroked() 
				? lineFormat.getColor() 
				: fillFormat.getColor();
			break;
		case 242:
			color = lineFormat.getColor();
			break;
		case 243:
			color = shadowFormat.getColor();
			break;
		case 244:
			color = fillFormat.getColor();
			break;
		case 245:
			color = fillFormat.getSecondColor();
			break;
		case 246:
			color = lineFormat.getSecondColor();
			break;
		case 247:
			color = fillFormat.isFilled() 
				? fillFormat.getColor()
				: lineFormat.getColor();
			break;
		default:
			color = WHITE;
			break;
		}

		return color;
	}
}
