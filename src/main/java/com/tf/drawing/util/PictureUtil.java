/*
 * Converts picture contrast and brightness between model values and 0 to 100 percentages, gathers
 * a shape's picture settings into a TFImageProperties, and hex-encodes bytes. Each
 * model-to-percentage method is undone by its percentage-to-model partner, setValidPercentage
 * clamps in both directions, and getImageProperties uses the model-to-percentage side to set its
 * effects.
 */
package com.tf.drawing.util;

import com.tf.common.imageutil.TFImageProperties;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;

import java.text.DecimalFormat;

public class PictureUtil {

	/**
	 * Model values up to 1 map linearly, so 0.5 gives 25, and larger ones approach 100, so 2 gives
	 * 75; DecimalFormat "#" rounds half to even, so 12.5 gives 12 before clamping.
	 */
	public static int convertContrastModelToPercentage(double contrast) {
		
		double rel = 0;
		
		if (contrast <= 1) {
			rel = 50 * (contrast);
		} else {
			rel = 100.00 - (50.00 / contrast);
		}
		DecimalFormat df = new DecimalFormat("#");
		int percentage = Integer.parseInt(df.format(rel));
		
		return setValidPercentage(percentage);		
	}
	
	public static double convertContrastPercentageToModel(int contrast) {
		double rel = 0;
		
		contrast = setValidPercentage(contrast);
		
		// 100 is handled apart because 50 / (100 - contrast) would divide by zero; 25 gives 0.5
		// and 75 gives 2.
		if (contrast == 100) {
			rel = 100;
		} else if (contrast <= 50) {
			rel = 0.02 * (contrast);
		} else if (contrast > 50) {
			rel = 50.0 / (100 - contrast);
		}
		
		return rel;		
	}
	
	
	public static int convertBrightnessModelToPercentage(double brightness) {
		
		DecimalFormat df = new DecimalFormat("#");
		
		// Model 0 means 50 percent, so 0.2 gives 70 and -0.6 gives -10, which is clamped to 0.
		double brightnessValue = 50.0 + (100.00 * brightness);
		int percentage = Integer.parseInt(df.format(brightnessValue));
		
		return setValidPercentage(percentage);	
	}
	
	public static double convertBrightnessPercentageToModel(int brightness) {
		// Clamping first keeps results between -0.5 and 0.5, so 70 gives 0.2.
		int brightnessValue = setValidPercentage(brightness) - 50;
		return 0.01 * (double)brightnessValue;
	}
	
	
	/**
	 * check valid percentage value the value is in 0~100.
	 * bigger than 100, return 100. smaller than 0, return 0.
	 * @param percentage the int value of percentage (0~100) expected.  
	 * @return 100 if value is bigger than 100. 0 if value is smaller than 0. else return value.
	 */
	public static int setValidPercentage(int percentage){
		
		if(percentage < 0)
			percentage = 0;
		else if (percentage > 100)
			percentage =  100;
		
		return percentage;
	}
	
	
	public static TFImageProperties getImageProperties(IShape drawing) {
		TFImageProperties pr = new TFImageProperties();
		if (drawing.getBlipFormat().isDefined(BlipFormat.CROP_BOUNDS)) {
			RatioBounds bounds = drawing.getBlipFormat().getCropBounds();
			pr.setCropRect(bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds
					.getBottom());
		}
		
		// A transparent color equal to the key's default value is ignored.
		if (drawing.getBlipFormat().isDefined(BlipFormat.TRANSPARENT_COLOR) && 
				!BlipFormat.TRANSPARENT_COLOR.getDefaultValue().equals(drawing.getBlipFormat().get(BlipFormat.TRANSPARENT_COLOR))) {
			pr.setReplaceColorEffect(drawing.getBlipFormat().getTransparentColor());
		}
		
		if (drawing.getBlipFormat().isDefined(BlipFormat.BRIGHTNESS)) {
			pr.setBrightnessEffect(convertBrightnessModelToPercentage(drawing.getBlipFormat().getBrightness()));
		}
		
		if (drawing.getBlipFormat().isDefined(BlipFormat.CONTRAST)) {
			pr.setContrastEffect(convertContrastModelToPercentage(drawing.getBlipFormat().getContrast()));
		}
		
		// Grayscale with bi-level gives black and white, while grayscale alone gives grayscale, so
		// the two checks never both apply.
		if (drawing.getBlipFormat().isGrayscale() && drawing.getBlipFormat().isBiLevel()) {
			pr.setBlackAndWhite(true);
		}
		
		if (drawing.getBlipFormat().isGrayscale() && !drawing.getBlipFormat().isBiLevel()) {
			pr.setGrayscaleEffect(true);
		}
		
		if (drawing.getBlipFormat().isDefined(BlipFormat.DUOTONE_COLORS)) {
			MSOColor[] colors = drawing.getBlipFormat().getDuotoneColors();
			// Both duotone colors are resolved to RGB against the drawing, the first passed first.
			pr.setDuotoneEffect(colors[0].toRGBColor(drawing), colors[1].toRGBColor(drawing));
		}
		
		return pr;
	}
	
	public static String createHexString(byte[] data) {
		StringBuilder sbuilder = new StringBuilder();
		
		for (byte b : data) {
			// Masking with 0xFF stops sign extension, so byte -1 gives "ff" and 10 gives "0a";
			// digits are lowercase and each byte always takes two characters.
			int halfByte = (b & 0xFF);
		    sbuilder.append(Character.forDigit(halfByte >> 4, 16));
		    sbuilder.append(Character.forDigit(halfByte & 0x0F, 16));
		}
		return sbuilder.toString();
	}
	
}
