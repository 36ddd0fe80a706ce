/*
 * Renders a metafile image as an Android Drawable that converts itself lazily on first draw. The
 * constructor detects the binary's format and builds a TFMetaPictureBoard. The first successful
 * draw sizes the output with validateSize, asks the board for a picture drawable, then releases
 * the board and keeps only that drawable. Each later draw scales the kept drawable into the
 * current bounds. A maximum size set beforehand caps the rendered resolution.
 */
package com.tf.thinkdroid.common.imageutil;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.util.Log;

import com.tf.common.imageutil.TFImageProperties;
import com.tf.common.imageutil.mf.data.Dim;
import com.tf.common.imageutil.util.TFImageFormatManager;
import com.seltatec.io.RoBinary;

/**
 *	Android platform only.
 *
 */
public class TFMetaFileDrawable extends Drawable {
	
	/**
	 * Cleared only after an OutOfMemoryError, so any other failure lets the next draw attempt the
	 * conversion again.
	 */
	private boolean retry = true;
	private boolean drawing = false;
	
	private int maxWidth;
	private int maxHeight;

	Drawable drawable;
	TFMetaPictureBoard pictureBoard;
	Rect bounds;

	public TFMetaFileDrawable(RoBinary robin) {
		super();
		
		// Any failure here leaves pictureBoard null, so draw paints nothing and both intrinsic
		// sizes report -1.
		try {
			int formatType = TFImageFormatManager.getImageFormatType(robin);
			pictureBoard = new TFMetaPictureBoard(robin, formatType );
			
		} catch (Throwable e) {
			Log.e("TFMetaFileDrawable", "Error creating PictureBoard for MetaFile");
			e.printStackTrace();
		}
		
	}

	@Override
	public void draw(Canvas canvas) {
		
		final Rect bounds = copyBounds();
		
		// The drawing flag stops a nested draw during conversion from starting a second one.
		if(pictureBoard != null && retry && !drawing && drawable == null){
			this.bounds = bounds;
			this.drawing = true;
			
			Dim dim = validateSize(bounds.width(), bounds.height(), pictureBoard.getOrgWidth(), pictureBoard.getOrgHeight());
			try {
				Drawable bufferedImage = pictureBoard.getBufferedImage(dim.width, dim.height, new TFImageProperties(), null);
				pictureBoard.flush();
				// Dropping the board after success releases it; the intrinsic size then comes from
				// the drawable instead.
				pictureBoard = null;
				drawable = bufferedImage;
				
			} catch (Throwable e) {
				if(e instanceof OutOfMemoryError) retry = false;
				e.printStackTrace();
			}
			
			this.drawing = false;
		}
		
		if(drawable != null){
			PictureDrawable picDrawable = (PictureDrawable) drawable;
			canvas.drawPicture(picDrawable.getPicture(), bounds);
		}
	}

	@Override
	public int getIntrinsicWidth(){
		return drawable != null ? drawable.getIntrinsicWidth() : pictureBoard != null ? pictureBoard.getOrgWidth() : -1;
	}
	
	@Override
	public int getIntrinsicHeight(){
		return drawable != null ? drawable.getIntrinsicHeight() : pictureBoard != null ? pictureBoard.getOrgHeight() : -1;
	}

	@Override
	public void setAlpha(int alpha) {}

	@Override
	public void setColorFilter(ColorFilter cf) {}

	@Override
	public int getOpacity(){
		return PixelFormat.UNKNOWN;
	}
	
	public void setMaximumSize(int width, int height){
		maxWidth = width;
		maxHeight = height;
	}
	
	/**
	 * Shrinks the bounds dw x dh to fit the original size, capped by any positive maximum, while
	 * keeping the bounds' aspect ratio. For example, bounds 400x200 with an original of 300x300
	 * first give 300x200; ratio 2 then sets the height to 150, returning 300x150. A non-positive
	 * result falls back to 300x300.
	 */
	public final Dim validateSize(int dw, int dh, int defaultWidth, int defaultHeight){
		final float imageRatio = (float)dw / (float)dh;
		
		int width = maxWidth > 0 ? Math.min(defaultWidth, maxWidth) : defaultWidth;
		int height = maxHeight > 0 ? Math.min(defaultHeight, maxHeight) : defaultHeight;
		width = dw > width ? width : dw;
		height = dh > height ? height : dh;
		
		
		if (imageRatio >= 1.0f) {
			height = (int)((float) width / imageRatio);
		} else {
			width = (int)(imageRatio * (float) height);
		}
		
		if (width <= 0 || height <= 0) {
			width = height = 300;
		}
		
		return new Dim(width, height);
	}

}
