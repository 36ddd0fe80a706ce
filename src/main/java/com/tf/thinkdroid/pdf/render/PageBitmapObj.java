/*
 * Keeps one RGB_565 bitmap holding a whole page. adjustBitmapSize must run first: it sets the page
 * number, colour mode and scale, and sizes the bitmap. Then render draws the page's render objects
 * into it at that scale. The bitmap is reused while its size stays the same and is recycled and
 * replaced otherwise. Sizing and rendering are both synchronized on this object, so one never runs
 * during the other.
 */
package com.tf.thinkdroid.pdf.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Vector;

/**
 * A whole page drawn into one bitmap (for thumbnails and progress), sized to fit a byte budget.
 */
public class PageBitmapObj {
	private final RenderComps glyphComps;
	private Bitmap bitmap;
	private int width, height;
	private int pageNum;
	private int pageWidth;
	private boolean finished;
	private ColorMode colorMode = new ColorMode();

	public PageBitmapObj(RenderComps glyphComps) {
		this.glyphComps = glyphComps;
	}

	/**
	 * Sizes the bitmap for a page of pageWidth x pageHeight (user units x100) so that it takes at
	 * most maxSize bytes at 2 bytes a pixel.
	 */
	public synchronized void adjustBitmapSize(int pageNum, int maxSize, int pageWidth, int pageHeight, ColorMode colorMode) {
		this.pageNum = pageNum;
		this.colorMode = colorMode;
		this.pageWidth = Math.max(100, pageWidth);
		float pw = Math.max(1, pageWidth / 100f), ph = Math.max(1, pageHeight / 100f);
		// Solves w * h * 2 = maxSize for one uniform scale. E.g. a 600x800 page (60000, 80000)
		// with maxSize 96000 gives pw * ph = 480000 and scale = sqrt(48000 / 480000), about 0.316.
		// The bitmap is then 189x252, which is 95256 bytes.
		float scale = (float) Math.sqrt(maxSize / 2f / (pw * ph));
		int w = Math.max(1, (int) (pw * scale)), h = Math.max(1, (int) (ph * scale));
		if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
			if (bitmap != null)
				bitmap.recycle();
			bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		}
		width = w;
		height = h;
		finished = false;
	}

	public synchronized void render(Vector objs) {
		if (bitmap == null || objs == null)
			return;
		Canvas c = new Canvas(bitmap);
		c.drawColor(colorMode.backColor);
		RenderComps rc = new RenderComps(c, new Paint(), bitmap, null);
		// A numerator of width * 100 over pageWidth (user units x100) maps the page's full width
		// onto the bitmap's width. The device clip is the whole bitmap.
		rc.setParms(width * 100, pageWidth, 0, 0, new XYRect(0, 0, width, height), null, null, colorMode);
		for (int i = 0; i < objs.size(); i++) {
			// If an object throws, the canvas goes back to this save depth. Without that, a save
			// left open by the failed object would clip or transform every object drawn after it.
			int saveCount = c.getSaveCount();
			try {
				((RenderObj) objs.elementAt(i)).render(rc, glyphComps);
			} catch (RuntimeException e) {
				c.restoreToCount(saveCount);
			}
		}
	}

	public Bitmap getPageBitmap() {
		return bitmap;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getPageNum() {
		return pageNum;
	}

	public ColorMode getColorMode() {
		return colorMode;
	}

	public boolean isFinished() {
		return finished;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}
}
