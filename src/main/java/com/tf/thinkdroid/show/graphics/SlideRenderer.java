package com.tf.thinkdroid.show.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import java.awt.Dimension;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.drawing.view.IShapeRenderer;
import com.tf.thinkdroid.show.ShowShapeUtils;
import com.tf.thinkdroid.show.ShowSlideUtils;
import com.tf.thinkdroid.show.ShowUtils;

import java.util.List;

/**
 * 	This renders Slide.
 */
public class SlideRenderer {
	/**
	 * A new factory is made for each renderer, and each static drawSlide call builds a new
	 * renderer.
	 */
	private final ShowShapeRendererFactory factory;
	

	private final Context context;

	/**
	 * Create a instance of SlideRenderer.
	 */
	public SlideRenderer(Context context) {
		this.context = context;
		factory = new ShowShapeRendererFactory(context);
	}
	
	private void drawBackground(Canvas canvas, Slide slide) {
		Dimension size = slide.getSize();
		
		// The slide size is in twips. It is converted to pixels and rounded, giving the background
		// bounds.
		int w = Math.round(ShowUtils.twipToPixel(size.width));
		int h = Math.round(ShowUtils.twipToPixel(size.height));
		
		Rect bounds = new Rect(0, 0, w, h);
		
		// The clip keeps drawColor to the slide area. Without it the whole canvas would turn
		// white.
		int state = canvas.save(Canvas.CLIP_SAVE_FLAG);
		canvas.clipRect(bounds);
		canvas.drawColor(Color.WHITE);
		canvas.restoreToCount(state);
		
		// The background shape fills the whole slide and never draws guides.
		drawShape(canvas, slide, slide.getBackground(), bounds, false);
	}
	
	/**
	 * Draws a shape to a canvas.
	 */
	private void drawShape(Canvas canvas, Slide slide, IShape shape, Rect bounds, boolean drawGuides) {
		IShapeRenderer<?> renderer = factory.createShapeRenderer(shape, drawGuides);
		if (renderer != null) {
			// A shape whose container is null throws here. A shape from another container gets its
			// own container back only after a normal return from draw.
			if (shape.getContainer().equals(slide)) {
				renderer.draw(canvas, bounds, 1f);
			} else {
				// The slide is set as the shape's container temporarily while drawing.
				IDrawingContainer bk = shape.getContainer();
				shape.setContainer(slide);
				renderer.draw(canvas, bounds, 1f);
				shape.setContainer(bk);
			}
		}
	}
	
	private void drawShapes(Canvas canvas, Slide slide, boolean drawGuides) {
		List<IShape> shapes = ShowSlideUtils.getVisibleShapes(slide, false);
		// The rectangles are reused for every shape. Bounds are taken at scale 1 and rounded to
		// whole pixels.
		RectF rectf = new RectF();
		Rect bounds = new Rect();
		
		for (IShape shape : shapes) {
			ShowShapeUtils.getBounds(context, shape, rectf, 1f);
			rectf.round(bounds);
			
			drawShape(canvas, slide, shape, bounds, drawGuides);
		}
	}
	
	/**
	 * Draws a slide into the specified canvas.
	 * @param context
	 *   the application environment.
	 * @param canvas
	 *   a canvas to be drawn the slide.
	 * @param slide
	 *   the slide to draw.
	 */
	public static void drawSlide(Context context, Canvas canvas, Slide slide) {
		drawSlide(context, canvas, slide, false);
	}
	
	/**
	 * Draws a slide into the specified canvas.
	 * @param context
	 *   the application environment.
	 * @param canvas
	 *   a canvas to be drawn the slide.
	 * @param slide
	 *   the slide to draw.
	 * @param drawGuides
	 *   the flag which determines whether guides are drawn or not.<br>
	 *   e.g. empty placeholder guide
	 */
	public static void drawSlide(Context context, Canvas canvas, Slide slide, boolean drawGuides) {
		SlideRenderer renderer = new SlideRenderer(context);
		renderer.drawSlide(canvas, slide, drawGuides);
	}
	
	public void drawSlide(Canvas canvas, Slide slide) {
		drawSlide(canvas, slide, false);
	}
	
	public void drawSlide(Canvas canvas, Slide slide, boolean drawGuides) {
		// The background must come first so the shapes paint over it. The shapes keep the order
		// given by getVisibleShapes.
		drawBackground(canvas, slide);
		drawShapes(canvas, slide, drawGuides);
	}
}
