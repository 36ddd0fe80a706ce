/*
 * Carries one image file path, exposed only through its getter.
 */
package com.tf.write.filter.drawing;

public class ImageInfo {
	private String imagePath;
	
	public String getImagePath() {
		return imagePath;
	}
}
