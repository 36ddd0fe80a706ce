/*
 * Implements the chart library's drawing primitives on the Android Canvas returned by getGraphics.
 * java.awt shapes are converted to an Android Path by toPath and then filled or stroked with one
 * shared Paint, whose style, color, alpha or shader each call sets for itself. fill turns a
 * drawing fill format into a solid color, a linear or radial gradient, or a bitmap shader. Text is
 * measured and drawn through PaintUtils using a scratch textPaint that is reset to
 * defaultTextPaint after each use, and defaultTextPaint's size follows the zoom ratio. saveClip
 * and restoreClip pair through a stack of canvas save counts.
 */
package com.tf.thinkdroid.calc.view.chart;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;

import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.abs.ChartLineGraphics;
import com.tf.cvchart.view.abs.ChartTextPaintInfo;
import com.tf.cvchart.view.ctrl.text.AttributedChartText;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.util.TransformUtil;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.cvcalc.base.format.Palette;
import com.tf.cvcalc.base.text.Strun;
import com.tf.thinkdroid.calc.util.FormatHelper;
import com.tf.thinkdroid.calc.util.IntStack;
import com.tf.thinkdroid.calc.view.util.MultiStyledText;
import com.tf.thinkdroid.calc.view.util.PaintUtils;
import com.tf.thinkdroid.calc.view.util.StyledText;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;

public class AndroidChartGraphics extends ChartGraphics<Canvas> {
	/**
	 * Shared paint for shapes; each method sets the style and color or shader it needs before
	 * drawing.
	 */
	private Paint paint;
	/**
	 * Scratch paint for measuring and drawing text, reset to defaultTextPaint after each use so
	 * styles from one font do not leak into the next.
	 */
	private Paint textPaint;

	/**
	 * Baseline text paint; setZoomRatio sets its size and setTextAntiAlias its anti-aliasing.
	 */
	private Paint defaultTextPaint;
	/**
	 * Static buffers shared by all instances: toPath reads segment points into this array and
	 * rebuilds the same Path object, so a returned path is overwritten by the next toPath call.
	 */
	private static final float[] coordinates = new float[6];
	private static final android.graphics.Path path = new android.graphics.Path();

	private Rect clipRect;

	/**
	 * Holds the canvas save counts pushed by saveClip, popped by restoreClip.
	 */
	private IntStack clipStack = new IntStack(4);

	/**
	 * Reused to format chart text that has a format index.
	 */
	private FormatHelper formatter = new FormatHelper();

	public AndroidChartGraphics(CVBook book) {
		super(book);
		paint = new Paint();
		textPaint = new Paint();
		defaultTextPaint = new Paint();
		clipRect = new Rect();
	}

	private void fill(Shape shape, IShape dwShape, FillFormat info) {

		// Opacity in the range 0 to 1 is scaled to an alpha of 0 to 255, e.g. 0.5 gives 127.
		int fromColor = info.getColor().toRGBColor(dwShape,
				(int) (info.getOpacity() * 255)).getRGB();
		int toColor = info.getSecondColor().toRGBColor(dwShape,
				(int) (info.getSecondOpacity() * 255)).getRGB();

		// The centre of the bounds serves as the centre of the shape transform and of the radial
		// gradients.
		Rectangle br = shape.getBounds();
		float centerX = (float) (br.x + (br.width / 2.0));
		float centerY = (float) (br.y + (br.height / 2.0));

		float[] positions;
		int[] colors;
		GradientColorElement[] ggcs = info.getGradientColors();
		// With gradient stops, the first and last stop colors become the from and to colors used
		// by the gradient fills below.
		if (ggcs != null) {
			colors = new int[ggcs.length];
			positions = new float[ggcs.length];
			positions[0] = 0;
			for (int i = 0; i < ggcs.length; i++) {
				colors[i] = ggcs[i].getColor().toRGBColor(dwShape).getRGB();
				if (i != (colors.length - 1)) {
					positions[i + 1] = (float) (ggcs[i + 1].getPostion() - ggcs[i]
							.getPostion());
				}
			}
			fromColor = colors[0];
			toColor = colors[ggcs.length - 1];
		} else {
			colors = new int[] { fromColor, toColor };
			positions = new float[] { 0, 1 };
		}

		// This transform is applied to the solid and bitmap fills; the gradient fills use the
		// shape as given.
		AffineTransform at = TransformUtil.getTransform(dwShape, centerX,
				centerY);

		// Type 0 and any unlisted type fill solidly with the from color.
		switch (info.getType()) {
		case 0:
		default:
			fillShape(at.createTransformedShape(shape), fromColor);
			break;

		// Linear gradient from the top-left to the bottom-right corner of the bounds.
		case 4:
		case 7:
			fillLinearGradient(shape, br.x, br.y, fromColor, br.x + br.width,
					br.y + br.height, toColor);
			break;
		// Radial gradient whose radius is the larger side of the bounds, e.g. 80 by 50 gives 80.
		case 5:
			fillRadialGradient(shape, centerX, centerY,
					br.height > br.width ? br.height : br.width, fromColor,
					toColor);
			break;
		case 6:
			fillRadialGradient(shape, centerX, centerY,
					br.height > br.width ? br.height : br.width, fromColor,
					toColor);
			break;
		// A non-negative image index gives a pattern bitmap tinted with the two fill colors;
		// otherwise getBitmap is asked with the index as is. Without a bitmap the shape falls back
		// to a solid fill.
		case 1:
			Shape transformedShape = at.createTransformedShape(shape);
			Bitmap bitmap = null;
			if (info != null) {
				if (info.getImageIndex() > -1) {
					bitmap = DrawingImageManager.getPatternBitmap(
							info.getImageIndex(), dwShape, info.getColor()
									.toRGBColor(dwShape), info
									.getSecondColor().toRGBColor(dwShape));

				} else {
					bitmap = DrawingImageManager.getBitmap(
							info.getImageIndex(), dwShape);

				}
			}
			if (bitmap != null) {
				fillShape(
						transformedShape,
						new BitmapShader(bitmap, Shader.TileMode.REPEAT,
								Shader.TileMode.REPEAT));
			} else {
				fillShape(transformedShape, fromColor);
			}

			break;
		// Looks up a bitmap only for a non-negative index and tiles it, falling back to a solid
		// fill.
		case 2:
			transformedShape = at.createTransformedShape(shape);
			bitmap = null;
			if (info != null) {
				if (info.getImageIndex() > -1) {
					bitmap = DrawingImageManager.getBitmap(
							info.getImageIndex(), dwShape);

				}
			}
			if (bitmap != null) {
				fillShape(
						transformedShape,
						new BitmapShader(bitmap, Shader.TileMode.REPEAT,
								Shader.TileMode.REPEAT));
			} else {
				fillShape(transformedShape, fromColor);
			}
			break;
		// CLAMP draws the bitmap once and stretches its edge pixels beyond it instead of tiling.
		case 3:
			transformedShape = at.createTransformedShape(shape);
			bitmap = null;
			if (info != null) {
				if (info.getImageIndex() > -1) {
					bitmap = DrawingImageManager.getBitmap(
							info.getImageIndex(), dwShape);

				}
			}
			if (bitmap != null) {
				fillShape(transformedShape,
						new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
			} else {
				fillShape(transformedShape, fromColor);
			}
			break;
		}

	}

	/**
	 * The shader is removed after drawing so later color fills with the shared paint are not
	 * overridden by it.
	 */
	private void fillShape(Shape shape, Shader shader) {
		android.graphics.Path p = toPath(shape);
		paint.setShader(shader);
		paint.setStyle(Paint.Style.FILL);
		getGraphics().drawPath(p, paint);
		paint.setShader(null);
	}

	/**
	 * Copies each segment of the shape into the shared Path; six floats hold the three points of a
	 * cubic segment, the largest case.
	 */
	public static android.graphics.Path toPath(Shape shape) {
		android.graphics.Path p = path;
		p.reset();

		float[] coords3 = coordinates;
		java.awt.geom.PathIterator pi = shape.getPathIterator(null);
		while (!pi.isDone()) {
			switch (pi.currentSegment(coords3)) {
			case java.awt.geom.PathIterator.SEG_MOVETO:
				p.moveTo(coords3[0], coords3[1]);
				break;
			case java.awt.geom.PathIterator.SEG_LINETO:
				p.lineTo(coords3[0], coords3[1]);
				break;
			case java.awt.geom.PathIterator.SEG_CUBICTO:
				p.cubicTo(coords3[0], coords3[1], coords3[2], coords3[3],
						coords3[4], coords3[5]);
				break;
			case java.awt.geom.PathIterator.SEG_QUADTO:
				p.quadTo(coords3[0], coords3[1], coords3[2], coords3[3]);
				break;
			case java.awt.geom.PathIterator.SEG_CLOSE:
				p.close();
				break;
			}
			pi.next();
		}
		return p;
	}

	/**
	 * Converts width and height to the right and bottom edges that Canvas expects.
	 */
	@Override
	public void clipRect(int x, int y, int width, int height) {
		// It's not replacement but intersection
		getGraphics().clipRect(x, y, x + width, y + height);
	}

	@Override
	public ChartLineGraphics<Canvas, Bitmap> createLineGraphics() {
		return new AndroidChartLineGraphics();
	}

	/**
	 * Leaves the shared paint in stroke style; the fill methods set fill style themselves.
	 */
	@Override
	public void drawShape(Shape shape, int color) {
		android.graphics.Path p = toPath(shape);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		getGraphics().drawPath(p, paint);
	}

	/**
	 * With text runs, the text is split into styled pieces and drawn either as the single main
	 * piece or as a list; without runs it is drawn in one font, line by line when it contains
	 * newlines.
	 */
	@Override
	public void drawText(ChartTextPaintInfo info, Rectangle rect) {
		AttributedChartText chartText = info.getChartText();
		Strun[] runs = chartText.getTextRuns();

		String stringData = chartText.getText();
		CellFont cfont = info.getCellFont(), runsFont = cfont;
		Palette palette = info.getPalette();

		float zoomFactor = info.getZoomRatio();
		int horInd = info.getHAlign();
		int verInd = info.getVAlign();
		int x = rect.x;
		int y = rect.y;
		int width = rect.width;
		int height = rect.height;

		// A non-zero format index sends the text through the formatter before drawing.
		if (chartText.getFormatStrIndex() != 0) {
			formatter.prepare(stringData.toCharArray());
			stringData = formatter.getFormattedText();
		}

		Canvas graphics = getGraphics();

		if (runs != null) {
			MultiStyledText mainMst = new MultiStyledText(defaultTextPaint,
					zoomFactor);
			ArrayList<MultiStyledText> mstList = PaintUtils
					.buildMultiStyledText(mainMst, info.getCellFontMgr(), runsFont,
							stringData, runs, zoomFactor);

			StyledText mainSt = mainMst.getText(0);
			// This local paint is the main run's paint and hides the field of the same name inside
			// this branch.
			Paint defaultTextPaint = mainSt.getTextPaint();
			CellFont defaultCellFont = mainSt.getCellFont();

			if (mstList == null) {
				PaintUtils.drawMultiStyledText(graphics, defaultTextPaint,
						mainMst, defaultCellFont, palette, zoomFactor,
						0, 0, horInd,
						verInd, x, y, width, height, false, false);
			} else {
				PaintUtils.drawMultiStyledText(graphics, defaultTextPaint,
						mstList, defaultCellFont, palette, zoomFactor,
						0, 0, horInd,
						verInd, x, y, width, height, false);
			}
		} else {
			// The palette turns the font's color index into RGB; the reset afterwards also
			// restores the default color.
			textPaint.setColor(palette.getRGB(runsFont.getFontColor()));
			if (stringData.indexOf('\n') >= 0) {
				String lineSet[] = stringData.split("\n");
				PaintUtils.drawStyledText(graphics, textPaint, lineSet,
						runsFont, zoomFactor,
						0, 0, horInd, verInd, x,
						y, width, height, false);
			} else {
				PaintUtils.drawStyledText(graphics, textPaint, stringData,
						runsFont, zoomFactor, 0, 0,
						horInd, verInd, x, y, width, height, false, false);
			}
			textPaint.set(defaultTextPaint);
		}
	}

	/**
	 * Alpha is set after the color because setColor also replaces alpha; it is restored to opaque
	 * afterwards.
	 */
	@Override
	public void fillAlphaShadow(Shape shape, int alphaLevel) {
		android.graphics.Path p = toPath(shape);
		paint.setColor(Color.BLACK);
		paint.setAlpha(alphaLevel);
		paint.setStyle(Paint.Style.FILL);
		getGraphics().drawPath(p, paint);
		paint.setAlpha(255);
	}

	@Override
	protected void fillEffect(Shape shape, FillEffectFormat info) {
		// The fill format comes from the drawing shape attached to the effect.
		IShape dwShape = info.getShape();
		FillFormat formatInfo = dwShape.getFillFormat();
		fill(shape, dwShape, formatInfo);
	}

	/**
	 * An empty pattern draws nothing.
	 */
	@Override
	public void fillEmptyPattern(Shape shape) {
		// nothing to do here.
	}

	@Override
	protected void fillLinearGradient(Shape shape, float x0, float y0,
			int color0, float x1, float y1, int color1) {
		fillShape(shape, new LinearGradient(x0, y0, x1, y1, color0, color1,
				Shader.TileMode.CLAMP));
	}

	@Override
	protected void fillRadialGradient(Shape shape, float centerX,
			float centerY, float radius, int innerColor, int outerColor) {
		fillShape(
				shape,
				new RadialGradient(centerX, centerY, radius, innerColor,
						outerColor, Shader.TileMode.CLAMP));
	}

	@Override
	public void fillShape(Shape shape, int color) {
		android.graphics.Path p = toPath(shape);
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		getGraphics().drawPath(p, paint);
	}

	/**
	 * The measured text width plus the cell's horizontal margin on both sides, cut to an int.
	 */
	@Override
	public int getDisplayStringWidth(int fontIdx, String str) {
		CellFont font = getFont(fontIdx);
		PaintUtils.injectBasicStyles(textPaint, font, getZoomRatio());
		int width = (int) (PaintUtils.calcCellHorizontalMargin(textPaint,
				getZoomRatio()) * 2 + textPaint.measureText(str));
		textPaint.set(defaultTextPaint);
		return width;
	}

	private Paint.FontMetrics tempFontMetrics = new Paint.FontMetrics();

	@Override
	protected float getFontHeight(CellFont fnt) {

		// Only the text size is set, so the metrics come from the scratch paint's current
		// typeface.
		textPaint.setTextSize(CellFont.calcScrFontSize(fnt.getSize(),
				getZoomRatio()));
		textPaint.getFontMetrics(tempFontMetrics);
		textPaint.set(defaultTextPaint);
		// Android reports ascent as negative, so the line height is its magnitude plus descent and
		// leading, e.g. ascent -20, descent 5, leading 2 gives 27.
		return -tempFontMetrics.ascent + tempFontMetrics.descent
				+ tempFontMetrics.leading;
	}

	@Override
	public ChartGraphics.FontMetrics getFontMetrics(int i) {
		CellFont font = getFont(i);
		PaintUtils.injectBasicStyles(textPaint, font, getZoomRatio());
		// getFontMetrics() returns a new object, so resetting the scratch paint below does not
		// change the captured metrics.
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		AndroidFontMetrics ret = new AndroidFontMetrics(fm);
		textPaint.set(defaultTextPaint);
		return ret;
	}

	@Override
	public double getStringHeight(String text, int width, boolean uniformLine,
			boolean autofit) {
		// Delegates to the superclass.
		return super
				.getStringHeight(text, width, uniformLine, autofit);
	}

	@Override
	public int getStringHeight(String text, int width, boolean uniformLine) {
		// Delegates to the superclass.
		return super.getStringHeight(text, width, uniformLine);
	}

	@Override
	public int getStringWidth(int fontIdx, String str) {
		PaintUtils.injectBasicStyles(textPaint, getFont(fontIdx), getZoomRatio());
		int width = (int) textPaint.measureText(str);
		textPaint.set(defaultTextPaint);
		return width;
	}

	@Override
	public void restoreClip() {
		// A restore without a matching save is ignored; restoreToCount also drops any canvas saves
		// made after the popped one.
		if (clipStack.isEmpty()) {
			return;
		} else {
			int count = clipStack.pop();
			getGraphics().restoreToCount(count);
		}
	}

	@Override
	public void saveClip() {
		// Only the clip is saved, not the matrix.
		int saveCount = getGraphics().save(Canvas.CLIP_SAVE_FLAG);
		clipStack.push(saveCount);
	}

	public void setAntiAlias(boolean aa) {
		// Affects shapes and lines, not text.
		paint.setAntiAlias(aa);
		getLineGraphics().setAntiAlias(aa);
	}

	public void setTextAntiAlias(boolean aa) {
		defaultTextPaint.setAntiAlias(aa);
		textPaint.setAntiAlias(aa);
	}

	@Override
	public void setZoomRatio(float zoom) {
		super.setZoomRatio(zoom);
		// After the zoom changes, the default text size is recomputed from the initial font size
		// at the new ratio.
		defaultTextPaint.setTextSize(CellFont.calcScrFontSize(
				CellFontMgr.INIT_FONT_SIZE, getZoomRatio()));
	}

	@Override
	public void translate(int x, int y) {
		getGraphics().translate(x, y);
	}

	/**
	 * Wraps Android font metrics for the chart library, reporting the ascent as a positive
	 * distance because Android's ascent is negative.
	 */
	public static class AndroidFontMetrics extends ChartGraphics.FontMetrics {

		private Paint.FontMetrics fontMetrics;

		AndroidFontMetrics(Paint.FontMetrics fm) {
			super();
			fontMetrics = fm;
		}

		@Override
		public float getAscent() {
			return -fontMetrics.ascent;
		}
	}
}
