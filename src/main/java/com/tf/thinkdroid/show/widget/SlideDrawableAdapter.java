/*
 * Renders slides of the shown document into RGB_565 bitmaps, sized from the page paper size times
 * a fixed scale, and hands them out as drawables. Bitmaps given back through ungetDrawable go into
 * a pool, and later renders reuse them before allocating new ones. Document state changes are
 * registered in the constructor and posted to the creating thread's Handler. On state 2 the slide
 * size is recomputed, and on state 3 the last loaded slide is reported invalid. destroy or clear
 * recycles the pooled bitmaps and unregisters the listener.
 */
package com.tf.thinkdroid.show.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.awt.Dimension;
import com.tf.base.Debug;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.Show;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.common.widget.adapter.BaseDrawableAdapter;
import com.tf.thinkdroid.show.common.widget.adapter.DrawableAdapter;
import com.tf.thinkdroid.show.doc.AsyncShowDoc;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;
import com.tf.thinkdroid.show.graphics.SlideRenderer;

import java.util.concurrent.ConcurrentLinkedQueue;

public class SlideDrawableAdapter extends BaseDrawableAdapter implements StateChangeListener<Integer> {

	private final Context context;
	private final Show show;
	private final float scale;
	/**
	 * Holds bitmaps returned by ungetDrawable. createSlideDrawableAsBitmap polls it before
	 * allocating, and clear recycles what is still queued. It is a concurrent queue, so offer and
	 * poll may come from different threads.
	 */
	private final ConcurrentLinkedQueue<Bitmap> bitmaps = new ConcurrentLinkedQueue<Bitmap>();

	/**
	 * Holds the scaled slide size in pixels; it stays 0x0 until the document exists and its state
	 * is at least 2.
	 */
	private int slideWidth;
	private int slideHeight;

	/**
	 * Running byte total, only changed while Debug is on, so it means nothing in non-debug runs.
	 */
	private int totalBytes = 0;

	/**
	 * A Handler created with no looper argument binds to the constructing thread's looper, so
	 * handleStateChange runs on that thread.
	 */
	private final Handler handler = new Handler();

	public SlideDrawableAdapter(Context context, Show show, float scale) {
		this.context = context;
		this.show = show;
		this.scale = scale;

		show.addDocumentStateChangeListener(this);

		updateSlideSize();
	}

	private Drawable createSlideDrawableAsBitmap(final int index, Slide slide, int width, int height) {
		if (Debug.isDebug()) {
			Debug.println(getClass().getSimpleName(), "NEED_BITMAP_FOR_SLIDE_" + index + ": size of (" + width + "x" + height + ")");
		}
		// reuse or create
		Bitmap bitmap = bitmaps.poll();
		if (bitmap == null) {
			try {
				// RGB_565 uses 2 bytes per pixel, so a 240x180 slide takes 86400 bytes.
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
				if (Debug.isDebug()) {
					int byteCount = bitmap.getRowBytes() * bitmap.getHeight();
					totalBytes += byteCount;
					Debug.println(getClass().getSimpleName(), "CREATED_BITMAP_FOR_SLIDE_" + index + ": " + bitmap + " (" + byteCount + " bytes)");
					Debug.println(getClass().getSimpleName(), "TOTAL_BITMAP_BYTES" + ": " + totalBytes + " bytes.");
				}
			} catch (OutOfMemoryError e) {
				if (Debug.isDebug()) {
					Debug.println(getClass().getSimpleName(), "FAILED_TO_CREATE_BITMAP_FOR_SLIDE_" + index + ": caused by insufficient memory.");
				}
				System.err.println(e.getMessage()); // Print out the OutOfMemoryError message.
				bitmap = null;
			}
		} else {
			if (Debug.isDebug()) {
				Debug.println(getClass().getSimpleName(), "REUSE_BITMAP_FOR_SLIDE_" + index + ": " + bitmap);
			}
		}
		Drawable drawable = null;
		if (bitmap != null) {
			Canvas canvas = new Canvas(bitmap);
			// Scaling the canvas lets the renderer draw in unscaled slide pixels. With scale 0.25,
			// a 960 pixel wide slide fills 240 bitmap pixels.
			canvas.scale(scale, scale);
			SlideRenderer.drawSlide(context, canvas, slide);
			int density = context.getResources().getDisplayMetrics().densityDpi;
			BitmapDrawable bd = new BitmapDrawable(bitmap);
			bd.setTargetDensity(density);
			bd.setBounds(0, 0, width, height);

			drawable = bd;
		}
		return drawable;
	}

	private AsyncShowDoc getDocument() {
		return show.getDocument();
	}

	/**
	 * Any state other than 2 or 3 is ignored. For state 3 with loadedSlideCount 5, the callback is
	 * told index 4 changed.
	 */
	private void handleStateChange(int oldState, int newState, int loadedSlideCount) {
		switch (newState) {
		case 2:
			updateSlideSize();
			break;
		case 3:
			DrawableAdapter.Callback callback = getCallback();
			if (callback != null) {
				callback.onDrawableInvalidated(loadedSlideCount - 1);
			}
			break;
		}
	}

	/**
	 * Recomputes the size from the paper size converted from twips to pixels and multiplied by
	 * scale, truncating. Example: 960x720 pixels at scale 0.5 gives 480x360.
	 */
	private void updateSlideSize() {
		int oldWidth = slideWidth;
		int oldHeight = slideHeight;
		int width = 0;
		int height = 0;
		final AsyncShowDoc doc = getDocument();
		if (doc != null && doc.getState() >= 2) {
			Dimension size = doc.getDocument().getPageSet().getPaperSize();
			width = Math.round(ShowUtils.twipToPixel(size.width));
			height = Math.round(ShowUtils.twipToPixel(size.height));
		}
		int slideWidth = (int) (width * scale);
		int slideHeight = (int) (height * scale);
		// The callback is notified only when the size actually changes, so repeated state 2 events
		// cost nothing.
		if (slideWidth != oldWidth || slideHeight != oldHeight) {
			this.slideWidth = slideWidth;
			this.slideHeight = slideHeight;
			DrawableAdapter.Callback callback = getCallback();
			if (callback != null) {
				callback.onDrawableSizeChanged(slideWidth, slideHeight);
			}
		}
	}

	/**
	 * Only pooled bitmaps are recycled; drawables still held by callers are not touched. Removing
	 * the listener stops further posts to the handler.
	 */
	public void clear() {
		for (Bitmap bitmap : bitmaps) {
			int byteCount = 0;
			if (Debug.isDebug()) {
				byteCount = bitmap.getRowBytes() * bitmap.getHeight();
				totalBytes -= byteCount;
				Debug.println(getClass().getSimpleName(), "RECYCLE_BITMAP: " + bitmap + " (" + byteCount + " bytes)");
				Debug.println(getClass().getSimpleName(), "TOTAL_BITMAP_BYTES: " + totalBytes + " bytes");
			}
			bitmap.recycle();
		}
		bitmaps.clear();
		show.removeDocumentStateChangeListener(this);
	}

	@Override
	public void destroy() {
		clear();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Drawable getDrawable(int index) {
		Drawable drawable = null;
		final AsyncShowDoc doc = show.getDocument();
		// Indices at or past the loaded count yield null; the document must be non-null here,
		// unlike in getDrawableCount.
		if (index < doc.getLoadedSlideCount()) {
			Slide slide = doc.getSlide(index);
			drawable = createSlideDrawableAsBitmap(index, slide, slideWidth, slideHeight);
		}
		return drawable;
	}

	@Override
	public int getDrawableCount() {
		AsyncShowDoc doc = getDocument();
		// Counts all slides, loaded or not, so getDrawable can return null for valid positions.
		return (doc != null) ? doc.getTotalSlideCount() : 0;
	}

	@Override
	public int getDrawableHeight() {
		return slideHeight;
	}

	@Override
	public int getDrawableWidth() {
		return slideWidth;
	}

	@Override
	public void stateChanged(StateChangeEvent<Integer> evt) {
		final int oldState = evt.getOldState();
		final int newState = evt.getNewState();
		final AsyncShowDoc doc = show.getDocument();
		// The loaded count is read on the notifying thread at event time, before posting, so the
		// posted task uses that snapshot.
		final int loadedSlideCount = (doc == null) ? 0 : doc.getLoadedSlideCount();
		handler.post(new Runnable() {
			@Override
			public void run() {
				handleStateChange(oldState, newState, loadedSlideCount);
			}
		});
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void ungetDrawable(int index, Drawable drawable) {
		// Only bitmap drawables join the pool; null or other drawables are ignored.
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			if (Debug.isDebug()) {
				Debug.println(getClass().getSimpleName(), "STORE_BITMAP_TO_REUSE: " + bitmap);
			}
			bitmaps.offer(bitmap);
		}
	}

}
