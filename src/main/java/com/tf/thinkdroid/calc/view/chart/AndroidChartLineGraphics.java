/*
 * Adapts the chart library's line drawing to Android. One stroke paint carries the colour, width,
 * dash pattern and texture that the base class sets before each line or shape, and the revert
 * calls reset them. A nested class draws pattern textures into bitmaps point by point, and
 * setTexture then tiles them as a shader.
 */
package com.tf.thinkdroid.calc.view.chart;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Shader;

import com.tf.cvchart.view.abs.ChartLineGraphics;

import java.awt.Shape;

/**
 * Draws the lines and outlines of a chart on a canvas: stroke width and dash pattern, or an 8x8
 * dotted texture for the gray line styles.
 */
public class AndroidChartLineGraphics extends ChartLineGraphics<Canvas, Bitmap> {

	/**
	 * Draws a line pattern texture pixel by pixel on a bitmap canvas.
	 */
	private static class AndroidLinePatternGraphics extends LinePatternGraphics<Canvas, Bitmap> {
		private Paint pointPaint;

		/**
		 * Made on first use and kept for all later points.
		 */
		private Paint getPointPaint() {
			if (pointPaint == null) {
				pointPaint = new Paint();
			}
			return pointPaint;
		}

		@Override
		public void clear(int rgb) {
			// Fills the whole texture with one colour before points are drawn.
			getTexture().eraseColor(rgb);
		}

		@Override
		public void setColor(int rgb) {
			getPointPaint().setColor(rgb);
		}

		@Override
		public void drawPoint(int x, int y) {
			getGraphics().drawPoint(x, y, getPointPaint());
		}

		@Override
		protected Bitmap createImage(int width, int height) {
			// ARGB_8888 keeps full colour and alpha for the pattern.
			return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}

		@Override
		protected Canvas getImageGraphics(Bitmap image) {
			return new Canvas(image);
		}

		@Override
		protected int getImageWidth(Bitmap image) {
			return image.getWidth();
		}

		@Override
		protected int getImageHeight(Bitmap image) {
			return image.getHeight();
		}
	}

	private final Paint paint = new Paint();

	public AndroidChartLineGraphics() {
		// Every shape here is outlined, never filled.
		paint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected LinePatternGraphics<Canvas, Bitmap> createLinePatternGraphics() {
		return new AndroidLinePatternGraphics();
	}

	@Override
	public void setAntiAlias(boolean aa) {
		paint.setAntiAlias(aa);
	}

	@Override
	protected void setColor(int rgb) {
		paint.setColor(rgb);
	}

	@Override
	protected void setStroke(float stroke, float[] pattern) {
		paint.setStrokeWidth(stroke);
		// A null pattern gives a solid line; otherwise the dash array starts at phase 0.
		paint.setPathEffect(pattern == null ? null : new DashPathEffect(pattern, 0));
	}

	@Override
	protected void setTexture(Bitmap texture) {
		// The shader tiles an immutable copy in both directions, so later drawing into the texture
		// does not change lines already set up.
		paint.setShader(texture == null ? null
				: new BitmapShader(texture.copy(Bitmap.Config.ARGB_8888, false), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
	}

	@Override
	protected void drawLine(double x1, double y1, double x2, double y2) {
		getGraphics().drawLine((float) x1, (float) y1, (float) x2, (float) y2, paint);
	}

	@Override
	protected void drawStroke(Shape shape) {
		// Shapes are converted to Android paths by AndroidChartGraphics.
		getGraphics().drawPath(AndroidChartGraphics.toPath(shape), paint);
	}

	@Override
	protected void revertStroke() {
		// Width 0 is Android's one-pixel hairline.
		paint.setStrokeWidth(0);
		paint.setPathEffect(null);
	}

	@Override
	protected void revertTexture() {
		paint.setShader(null);
	}
}
