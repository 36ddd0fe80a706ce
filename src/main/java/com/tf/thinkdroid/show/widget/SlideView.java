/*
 * Displays one slide of an AsyncShowDoc at a magnification scale, sized from the page paper size.
 * Rendering is requested from a helper shared by every instance: when onDraw finds no cached
 * drawable and no request in progress, it sends one and draws a loading text meanwhile.
 * createSlideDrawable chooses a Bitmap or a Picture from the estimated 16-bit pixel size and
 * whether the slide contains images. The cache stays at unscaled slide size, and scale is applied
 * only when measuring and drawing.
 */
package com.tf.thinkdroid.show.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.view.ViewConfiguration;

import java.awt.Dimension;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.ShowSlideUtils;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.common.graphics.drawable.TextDrawable;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.graphics.SlideRenderer;

public class SlideView extends ShowDrawingTrackerView {

	/**
	 * Static, so one helper serves every SlideView; requests are keyed by slide index.
	 */
	private static AsyncSlideViewHelper asyncHelper = new AsyncSlideViewHelper();

	private final int index;
	private final AsyncShowDoc doc;
	private final int slideWidth;
	private final int slideHeight;

	private float scale = 1;
	/**
	 * cache holds the unscaled slide drawable and caching suppresses repeat requests from onDraw.
	 * Neither is assigned in this class.
	 */
	boolean caching = false;
	Drawable cache;

	private boolean drawGuides;

	private TextDrawable loadingDrawable;

	public SlideView(Context context, AsyncShowDoc doc, int index) {
		super(context);

		// Fails at once instead of later in getSlide or the paper size lookup.
		if (doc == null) {
			throw new NullPointerException();
		}

		// The slide size is fixed at construction; later page changes are not picked up.
		Dimension size = doc.getDocument().getPageSet().getPaperSize();
		int width = Math.round(ShowUtils.twipToPixel(size.width));
		int height = Math.round(ShowUtils.twipToPixel(size.height));

		this.doc = doc;
		this.index = index;
		this.slideWidth = width;
		this.slideHeight = height;
	}

	private Drawable createSlideDrawableAsBitmap(Slide slide, int width, int height) {

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		SlideRenderer.drawSlide(getContext(), canvas, slide, drawGuides);

		BitmapDrawable bd = new BitmapDrawable(bitmap);
		bd.setBounds(0, 0, width, height);
		return bd;
	}

	private Drawable createSlideDrawableAsPicture(Slide slide, int width, int height) {

		// A Picture records drawing commands and replays them on each draw, so no pixel buffer of
		// the slide size is kept.
		Picture pic = new Picture();
		Canvas canvas = pic.beginRecording(width, height);
		SlideRenderer.drawSlide(getContext(), canvas, slide, drawGuides);
		pic.endRecording();

		PictureDrawable pd = new PictureDrawable(pic);
		pd.setBounds(0, 0, width, height);
		return pd;
	}

	private TextDrawable getLoadingDrawable() {
		TextDrawable drawable = this.loadingDrawable;
		if (drawable == null) {
			drawable = new TextDrawable(getResources(), R.string.show_msg_loading);
			drawable.setTextColor(0xFFFFFFFF);
			// Text size is four times the scaled touch slop; the bounds cover the whole unscaled
			// slide so onDraw scales the text with the slide.
			drawable.setTextSize(4 * ViewConfiguration.get(getContext()).getScaledTouchSlop());
			drawable.setBounds(0, 0, slideWidth, slideHeight);
			this.loadingDrawable = drawable;
		}
		return drawable;
	}

	Drawable createSlideDrawable() {
		Drawable drawable = null;
		Slide slide = getSlide();
		if (slide == null) {
			drawable = getLoadingDrawable();
		} else {
			// Creates a drawable of the specified slide which is optimized the memory and performance.
			int width = slideWidth;
			int height = slideHeight;
			// Estimates 2 bytes per pixel. A 320x240 slide gives 153600 and uses a Bitmap. 640x480
			// gives 614400 and uses a Picture. 480x320 gives 307200 and falls to the image check.
			int size = width * height * Short.SIZE / Byte.SIZE; // 16bit RGB type
			if (size <= 153600) {
				// Case 1: Using a Bitmap for a canvas bitmap painting.
				drawable = createSlideDrawableAsBitmap(slide, width, height);
			} else if (size > 307200) {
				// Case 2: Using a Picture for a canvas vector painting.
				drawable = createSlideDrawableAsPicture(slide, width, height);
			} else {
				// Only sizes above 153600 and up to 307200 reach this test.
				if (ShowSlideUtils.containsImage(slide)) {
					// Case 3: Using a Bitmap for a canvas bitmap painting.
					drawable = createSlideDrawableAsBitmap(slide, width, height);
				} else {
					// Case 4: Using a Picture for a canvas vector painting.
					drawable = createSlideDrawableAsPicture(slide, width, height);
				}
			}
		}
		return drawable;
	}

	public void destroy() {
		asyncHelper.cancelRequest(index);
		// A PictureDrawable holds no bitmap, so only a cached bitmap needs recycling.
		if (cache instanceof BitmapDrawable) {
			BitmapDrawable bd = (BitmapDrawable) cache;
			Bitmap bitmap = bd.getBitmap();
			bitmap.recycle();
		}
	}

	public float getScale() {
		return scale;
	}

	public Slide getSlide() {
		return doc.getSlide(index);
	}

	public int getSlideHeight() {
		return slideHeight;
	}

	public int getSlideWidth() {
		return slideWidth;
	}

	public void invalidateCache() {
		// Cancelling first drops any pending render so the new request reflects current settings
		// such as drawGuides.
		asyncHelper.cancelRequest(index);
		asyncHelper.sendRequest(index, this);
	}

	public boolean isLoaded() {
		return (getSlide() != null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable cache = this.cache;
		if (cache == null) {
			if (!caching) {
				// The loading text is drawn in place of the slide until a cache exists.
				asyncHelper.sendRequest(index, this);
			}
			cache = getLoadingDrawable();
		}

		if (cache != null) {
			canvas.save();
			// Save and restore keep the scale from leaking into super.onDraw.
			canvas.scale(scale, scale);
			cache.draw(canvas);
			canvas.restore();
		}

		super.onDraw(canvas);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored; the view always asks for the scaled slide size.
		final int width = Math.round(slideWidth * scale);
		final int height = Math.round(slideHeight * scale);
		setMeasuredDimension(width, height);
	}

	/**
	 * Sets the flag to draw guides on the canvas.
	 */
	public void setDrawGuide(boolean drawGuides) {
		// Re-renders only on an actual change, since guides are baked into the cached drawable.
		if (this.drawGuides != drawGuides) {
			this.drawGuides = drawGuides;
			invalidateCache();
		}
	}

	/**
	 * Sets the magnification scale. If scale is lower than 0, scale will be 0.
	 */
	public void setScale(float scale) {
		// A negative scale becomes 0, which measures the view as 0x0.
		scale = Math.max(0, scale);
		if (this.scale != scale) {
			this.scale = scale;
			requestLayout();
		}
	}

}
