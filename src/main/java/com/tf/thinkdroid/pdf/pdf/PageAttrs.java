/*
 * Each node's attributes start as a copy of its parent's and are overridden by whatever the node's
 * dictionary sets, so building them down the page tree gives each page its effective values. The
 * crop box falls back to the media box and is clipped to it.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * The inheritable attributes of a page (MediaBox, CropBox, Rotate, Resources), taken from the
 * node and, where it lacks them, from its parent's attributes. Boxes are in points x100.
 */
class PageAttrs {
	PDFRectangle mediaBox;
	PDFRectangle cropBox;
	boolean haveCropBox;
	int rotate;
	PDFDict resources;

	PageAttrs(PageAttrs parent, PDFDict dict) {
		if (parent != null) {
			mediaBox = parent.mediaBox;
			cropBox = parent.cropBox;
			haveCropBox = parent.haveCropBox;
			rotate = parent.rotate;
			resources = parent.resources;
		} else {
			// With no parent, the default media box is 612 by 792 points.
			mediaBox = new PDFRectangle(0, 0, 61200, 79200);
			cropBox = null;
			rotate = 0;
		}
		PDFRectangle r = readBox(dict, "/MediaBox");
		if (r != null)
			mediaBox = r;
		r = readBox(dict, "/CropBox");
		if (r != null) {
			cropBox = r;
			haveCropBox = true;
		}
		// A fresh rectangle is made in both branches, so clipping acts on this node's own copy and
		// not on the parent's rectangle.
		if (!haveCropBox || cropBox == null)
			cropBox = new PDFRectangle(mediaBox.x1, mediaBox.y1, mediaBox.x2, mediaBox.y2);
		else {
			cropBox = new PDFRectangle(cropBox.x1, cropBox.y1, cropBox.x2, cropBox.y2);
			cropBox.clipTo(mediaBox);
		}
		Object rot = dict.lookup("/Rotate");
		if (rot instanceof Number)
			rotate = ((Number) rot).intValue();
		// Normalizes the rotation to 0..359, so -90 becomes 270 and 450 becomes 90.
		rotate = ((rotate % 360) + 360) % 360;
		Object res = dict.lookup("/Resources");
		if (res instanceof PDFDict)
			resources = (PDFDict) res;
	}

	static PDFRectangle readBox(PDFDict dict, String key) {
		Object o = dict.lookup(key);
		if (!(o instanceof PDFArray) || ((PDFArray) o).getLength() < 4)
			return null;
		PDFArray a = (PDFArray) o;
		// Coordinates are scaled by 100 and rounded, so 612.004 becomes 61200; the corners are
		// then ordered so that x1<=x2 and y1<=y2.
		int x1 = Math.round(a.getNum(0) * 100), y1 = Math.round(a.getNum(1) * 100);
		int x2 = Math.round(a.getNum(2) * 100), y2 = Math.round(a.getNum(3) * 100);
		return new PDFRectangle(Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2));
	}

	PDFRectangle getMediaBox() {
		return mediaBox;
	}

	PDFRectangle getCropBox() {
		return cropBox;
	}

	int getRotate() {
		return rotate;
	}

	PDFDict getResourceDict() {
		return resources;
	}
}
