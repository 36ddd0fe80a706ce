package com.tf.drawing;

import java.awt.Color;

/**
 * Class <code>BlipFormat</code> contains the blip fill informations.
 */
public class BlipFormat extends Format {
	/**
	 * Every key uses the group name "BlipProperty", the same name both constructors pass to
	 * Format.
	 */
	public static final IShape.Key CROP_BOUNDS = new IShape.Key("BlipProperty", "CropBounds",
			RatioBounds.DEFAULT);

	/** property key: index number of image in shape. 
	 * The index means that the image's location in given IShape's owner OfficeDrawing. */
	public static final IShape.Key IMAGE_INDEX = new IShape.Key("BlipProperty", "ImageIndex");

	public static final IShape.Key TRANSPARENT_COLOR = new IShape.Key("BlipProperty",
			"TransparentColor", new String("Default TransparentColor"));

	/**
	 * Defaults: contrast 1.0, brightness 0.0, grayscale and bilevel false.
	 */
	public static final IShape.Key CONTRAST = new IShape.Key("BlipProperty", "Contrast",
			new Double(1.0d));

	public static final IShape.Key BRIGHTNESS = new IShape.Key("BlipProperty", "Brightness",
			new Double(0.0d));

	public static final IShape.Key GRAYSCALE = new IShape.Key("BlipProperty", "Grayscale",
			Boolean.valueOf(false));

	public static final IShape.Key BILEVEL = new IShape.Key("BlipProperty", "BiLevel",
			Boolean.valueOf(false));

	public static final IShape.Key DUOTONE_COLORS = new IShape.Key("BlipProperty",
			"DuotoneColors", new String("Duotone Colors"));

	/** 
	 * Constructs a default <code>BlipFormat</code>.
	 */
	public BlipFormat() {
		super("BlipProperty");
	}

	/** 
	 * Constructs a <code>BlipFormat</code> with the given fix property flag.
	 */
	public BlipFormat(boolean fixProperty) {
		// fixProperty is passed unchanged to Format. Its meaning is defined there.
		super("BlipProperty", fixProperty);
	}

	/** 
	 * returns a crop bounds relative to the original ImageBounds.
	 * @return  a crop bound relative to the original ImageBounds.
	 */
	public RatioBounds getCropBounds() {
		// The stored value must be a RatioBounds, or the cast throws ClassCastException.
		return (RatioBounds) get(CROP_BOUNDS);
	}

	/** 
	 * sets the crop bounds relative to the original ImageBounds.
	 * @param bounds
	 */
	public void setCropBounds(RatioBounds bounds) {
		put(CROP_BOUNDS, bounds);
	}

	/**
	 * get index number of image in shape.
	 * 
	 * @return index number of image in shape.
	 */
	public int getImageIndex() {
		return getIntValue(IMAGE_INDEX);
	}

	/**
	 * set index number of image in shape. Index means that the image's
	 * location in given IShape's owner OfficeDrawing.
	 * 
	 * @see com.tf.drawing.IShape
	 * @param index
	 *            number of image in shape.
	 */
	public void setImageIndex(int index) {
		// Stored boxed as an Integer and read back through getIntValue.
		put(IMAGE_INDEX, new Integer(index));
	}

	/** 
	 * Returns transparent color of the image
	 * @return The transparent color of the image.
	 */
	public Color getTransparentColor() {
		return (Color) get(TRANSPARENT_COLOR);
	}

	/** 
	 * Sets transparent color of the image
	 * @param color The transparent color of the image
	 */
	public void setTransparentColor(Color color) {
		put(TRANSPARENT_COLOR, color);
	}

	/** 
	 * Returns contrast of the image
	 * @return The contrast of the image
	 */
	public double getContrast() {
		return getDoubleValue(CONTRAST);
	}

	/** 
	 * Sets contrast of the image
	 * @param contrast of the image
	 */
	public void setContrast(double contrast) {
		put(CONTRAST, new Double(contrast));
	}

	/** 
	 * Returns brightness of the image
	 * @return The brightness of the image
	 */
	public double getBrightness() {
		return getDoubleValue(BRIGHTNESS);
	}

	/** 
	 * Sets brightness of the image
	 * @param brightness
	 */
	public void setBrightness(double brightness) {
		put(BRIGHTNESS, new Double(brightness));
	}

	/** 
	 * Returns grayscale of the image
	 * @return true if the image is grayscale
	 */
	public boolean isGrayscale() {
		return getBooleanValue(GRAYSCALE);
	}

	/** 
	 * Sets grayscale of the image
	 * @param grayscale of the image
	 */
	public void setGrayscale(boolean grayscale) {
		// The boolean is autoboxed to Boolean for put.
		put(GRAYSCALE, grayscale);
	}

	/** 
	 * Returns bilevel of the image
	 * @return true if the image is bilevel
	 */
	public boolean isBiLevel() {
		return getBooleanValue(BILEVEL);
	}

	/** 
	 * Sets bilevel of the image
	 * @param biLevel of the image
	 */
	public void setBiLevel(boolean biLevel) {
		put(BILEVEL, biLevel);
	}

	/** 
	 * Returns duotone colors of the image
	 * @return a array of duotone colors
	 */
	public MSOColor[] getDuotoneColors() {
		return (MSOColor[]) get(DUOTONE_COLORS);
	}

	/** 
	 * Sets duotone colors of the image
	 * @param duotoneColors a array of duotone colors
	 */
	public void setDuotoneColors(MSOColor[] duotoneColors) {
		put(DUOTONE_COLORS, duotoneColors);
	}

}
