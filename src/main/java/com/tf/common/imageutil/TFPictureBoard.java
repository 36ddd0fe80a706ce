/*
 * A TFPicture built from a RoBinary and a type number; getImageType returns the inherited getType.
 */
package com.tf.common.imageutil;

import com.seltatec.io.RoBinary;

/**
 * A picture of a document's picture store, with its image type (see {@link IImageFormat}).
 */
public class TFPictureBoard extends TFPicture {

	public TFPictureBoard(RoBinary binary, int type) {
		super(binary, type);
	}

	public int getImageType() {
		return getType();
	}
}
