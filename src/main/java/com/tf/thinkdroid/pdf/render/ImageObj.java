/*
 * Draws one decoded image, with an optional mask, onto the renderer's canvas through a matrix
 * built from the stored image matrix. render does nothing when flag 1 is set or there is no image,
 * matrix or bitmap. It first decodes a cleared bitmap through prepareImage.
 */
package com.tf.thinkdroid.pdf.render;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.tf.thinkdroid.pdf.pdf.EncImageObj;

/**
 * An image placed by its matrix (the unit square to user units, each entry x100). flags: 1 the
 * image cannot be shown.
 */
public class ImageObj extends RenderObj {
	public EncImageObj encImgObj;
	public int[] matrix;
	public int flags;

	public ImageObj(XYRect userBBox, int color, int flags, EncImageObj encImgObj, int[] matrix, XYRect userClipBox,
			Path userClipPath, ImageObj softMaskObj) {
		super(userBBox, color, userClipBox, userClipPath, softMaskObj);
		this.encImgObj = encImgObj;
		this.matrix = matrix;
		this.flags = flags;
	}

	public EncodedImage getEncodedImage() {
		return encImgObj != null ? encImgObj.getEncodedImage() : null;
	}

	public int getWidth() {
		return encImgObj != null ? encImgObj.getWidth() : 0;
	}

	public void adjustBitmapSize(int sampleSize) {
		if (encImgObj != null)
			encImgObj.adjustBitmapSize(sampleSize);
	}

	public void clearBitmaps() {
		super.clearBitmaps();
		if (encImgObj != null)
			encImgObj.clearEncodedImage();
	}

	public int getObjSize() {
		return super.getObjSize() + 40;
	}

	/**
	 * Makes sure the bitmap is decoded (after clearBitmap).
	 */
	public void prepareImage(RenderComps rc) {
		EncodedImage e = getEncodedImage();
		if (e != null && e.getBitmap() == null)
			e.adjustBitmapSize(1);
	}

	public void render(RenderComps rc, RenderComps objComps) {
		EncodedImage e = getEncodedImage();
		if ((flags & 1) != 0 || e == null || matrix == null)
			return;
		prepareImage(rc);
		Bitmap bm = e.getBitmap();
		if (bm == null)
			return;
		Paint p = new Paint();
		p.setFilterBitmap(true);
		if (extraParms != null)
			setPaintExtraParms(p, rc);
		rc.begin(this);
		Bitmap mask = encImgObj.getMaskBitmap();
		// With a mask, the image is drawn into a layer and the mask is drawn over it with DST_IN,
		// which keeps the image only where the mask has alpha. Restoring the layer composites the
		// result.
		int layer = mask != null ? rc.canvas.saveLayer(null, null) : 0;
		rc.canvas.drawBitmap(bm, toMatrix(bm.getWidth(), bm.getHeight()), p);
		if (mask != null) {
			Paint mp = new Paint();
			mp.setFilterBitmap(true);
			mp.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
			rc.canvas.drawBitmap(mask, toMatrix(mask.getWidth(), mask.getHeight()), mp);
			rc.canvas.restoreToCount(layer);
		}
		rc.end();
	}

	/**
	 * Bitmap pixels (row 0 at the top of the image) to user units.
	 */
	Matrix toMatrix(int w, int h) {
		float a = matrix[0] / 100f, b = matrix[1] / 100f, c = matrix[2] / 100f, d = matrix[3] / 100f;
		float e = matrix[4] / 100f, f = matrix[5] / 100f;
		Matrix m = new Matrix();
		// Pixel (0, 0) lands on the unit square's (0, 1) and (w, h) on (1, 0), so bitmap row 0 is
		// the image's top. With matrix {20000, 0, 0, 10000, 500, 700} and a 400x200 bitmap, the
		// scales are 0.5 and -0.5 and pixel (0, 0) maps to (5, 107).
		m.setValues(new float[] { a / w, -c / h, c + e, b / w, -d / h, d + f, 0, 0, 1 });
		return m;
	}
}
