/*
 * Wraps an ImageObj and copies its user bounding box as begin and end edges, turning width and
 * height into right and bottom.
 */
package com.tf.thinkdroid.pdf.blocker;

import com.tf.thinkdroid.pdf.render.ImageObj;

/**
 * An image of a block, with its page bounds.
 */
public class ImageColl {
	public ImageObj imageObj;
	public int xBegin, yBegin, xEnd, yEnd;

	public ImageColl(ImageObj imageObj) {
		this.imageObj = imageObj;
		xBegin = imageObj.userBBox.x;
		yBegin = imageObj.userBBox.y;
		xEnd = imageObj.userBBox.x + imageObj.userBBox.width;
		yEnd = imageObj.userBBox.y + imageObj.userBBox.height;
	}
}
