/*
 * Android binding of the EMF reader. It supplies an AndroidDC as device context, AndroidMetaBMP
 * for embedded bitmaps, and a Drawable as the offscreen image type, drawn onto a Canvas within its
 * current bounds.
 */
package com.tf.thinkdroid.common.imageutil.mf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.mf.EMF;
import com.tf.common.imageutil.mf.gdi.JDC;
import com.tf.common.imageutil.mf.gdi.MetaBMP;
import com.tf.thinkdroid.common.imageutil.mf.gdi.AndroidMetaBMP;

import java.io.IOException;
import java.io.InputStream;

public class AndroidEMF extends EMF<Canvas, Drawable> {

	public AndroidEMF(InputStream is) throws IOException {
		super(is);
	}

	@Override
	protected JDC createDC(int deviceW) {
		// Passes true here, where AndroidWMF passes false.
		return new AndroidDC(deviceW, true);
	}

	@Override
	protected MetaBMP<Bitmap> createEmptyMetaBMP() {
		return new AndroidMetaBMP();
	}

	@Override
	protected void drawOffscreenImageOn(Canvas g, Drawable offscreenImage, int w, int h) {
		offscreenImage.draw(g);
	}

	/**
	 * Returns -1 while no image has been produced.
	 */
	@Override
	protected int getImageWidth() {
		return img != null ? img.getIntrinsicWidth() : -1;
	}

	@Override
	protected int getImageHeight() {
		return img != null ? img.getIntrinsicHeight() : -1;
	}

}
