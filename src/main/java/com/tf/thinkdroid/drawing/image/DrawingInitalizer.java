/*
 * Registers AndroidImageConverter as the drawing filter's image converter each time init is
 * called.
 */
package com.tf.thinkdroid.drawing.image;

import com.tf.base.Fragile;
import com.tf.drawing.filter.ex.ImageConverter;

public class DrawingInitalizer implements Fragile {

	public DrawingInitalizer() {}

	public void init() {
		ImageConverter.setImageConverter(new AndroidImageConverter());
	}

}
