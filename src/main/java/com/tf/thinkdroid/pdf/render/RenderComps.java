/*
 * Bundles the drawing target with the user-to-device mapping that render objects use. setParms
 * sets the mapping and the device clip and derives hash from them. begin saves the canvas and
 * applies the device clip, translation, scale and the object's own clips. end restores the canvas,
 * so every begin must be paired with exactly one end.
 */
package com.tf.thinkdroid.pdf.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * What a render object draws with: canvas, paint, target bitmap, and the mapping from user
 * units (page pixels at the user dpi) to the canvas: dev = user * scaleNumerator /
 * scaleDenominator + translate.
 */
public class RenderComps {
	public Canvas canvas;
	public Paint paint;
	public Bitmap bitmap;
	public int[] data;
	public int scaleNumerator = 1;
	public int scaleDenominator = 1;
	public int translateX;
	public int translateY;
	public int hash;
	public XYRect devClipRect;
	public Path devClipPath;
	public ColorMode colorMode = new ColorMode();

	public RenderComps(Canvas canvas, Paint paint, Bitmap bitmap, int[] data) {
		this.canvas = canvas;
		this.paint = paint;
		this.bitmap = bitmap;
		this.data = data;
	}

	public void setParms(int scaleNumerator, int scaleDenominator, int translateX, int translateY, XYRect devClipRect,
			Path devClipPath, Object reserved, ColorMode colorMode) {
		this.scaleNumerator = scaleNumerator;
		// The denominator is floored at 1 so that getRatio never divides by zero.
		this.scaleDenominator = Math.max(1, scaleDenominator);
		this.translateX = translateX;
		this.translateY = translateY;
		this.devClipRect = devClipRect;
		this.devClipPath = devClipPath;
		// A null colour mode keeps the one already set.
		if (colorMode != null)
			this.colorMode = colorMode;
		// hash mixes only the scale and the translation; clip and colour mode don't change it.
		hash = (scaleNumerator * 31 + this.scaleDenominator) * 31 + translateX * 17 + translateY;
	}

	/**
	 * Frees the bitmap and pixel buffer.
	 */
	public void recycleObjs() {
		if (bitmap != null)
			bitmap.recycle();
		bitmap = null;
		data = null;
	}

	public float getRatio() {
		return (float) scaleNumerator / scaleDenominator;
	}

	/**
	 * Saves the canvas and sets it to draw user units, clipped to the object's clip box/path.
	 */
	public void begin(RenderObj obj) {
		canvas.save();
		// The device clip is applied before translate and scale, so it stays in canvas pixels. The
		// user clip box and path are applied after the scale, so they are in user units.
		if (devClipRect != null)
			canvas.clipRect(devClipRect.getRect());
		canvas.translate(translateX, translateY);
		float r = getRatio();
		// E.g. a 144/72 mapping makes one user unit two canvas pixels.
		canvas.scale(r, r);
		XYRect clip = obj.getUserClipBox();
		if (clip != null)
			canvas.clipRect(clip.x, clip.y, clip.x + clip.width, clip.y + clip.height);
		if (obj.getUserClipPath() != null)
			canvas.clipPath(obj.getUserClipPath());
	}

	public void end() {
		canvas.restore();
	}
}
