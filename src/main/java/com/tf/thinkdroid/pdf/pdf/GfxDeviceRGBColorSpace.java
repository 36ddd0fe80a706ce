/*
 * Defines the three-component RGB space, whose components pass straight to GfxRGB unchanged.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * DeviceRGB: the components are red, green and blue.
 */
class GfxDeviceRGBColorSpace extends GfxColorSpace {
	int getNComps() {
		return 3;
	}

	void getRGB(GfxColor color, GfxRGB rgb) {
		rgb.r = color.c[0];
		rgb.g = color.c[1];
		rgb.b = color.c[2];
	}
}
