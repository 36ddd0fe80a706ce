/*
 * Draws a shape's shadow by replaying its fill, outline and inline paths under a shadow transform,
 * using shadow paints from PaintFactory. The entry drawShadow checks the opacity and the paths and
 * maps the shape box through the path matrix. It then calls the private drawShadow once, or twice
 * when the shadow type needs a second shadow, which is drawn first so it lies underneath. Each
 * pass saves the canvas and restores it to the same count, so the caller's canvas state is
 * unchanged afterwards.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.ShadowFormat;

/**
 * The {@link ShadowRenderer} draws shapes' shadow.
 */
final class ShadowRenderer {

	private ShadowRenderer(){
	}

	static void drawShadow(Canvas canvas, IShape inShape, ShadowFormat shadow, float width, float height, 
			Matrix pathMatrix, Path fillPath, Path outlinePath, Path inlinePath, float zoom) {

		double shadowTransparency = shadow.getOpacity();
		// The negated test rejects NaN as well as zero and negative opacity.
		if (!(shadowTransparency > 0)){
			return;// we can't draw it
		}
		if (fillPath == null && outlinePath == null && inlinePath == null) {
			return;// we can't draw it
		}

		// Opacity is rounded into 0..255, so 0.5 gives 128.
		int opacity = (int) Math.round(shadowTransparency * 255);

		// The shadow matrix is built from the shape box after the path transform, so its offsets
		// come from the transformed bounds.
		RectF rect = new RectF(0.f, 0.f, width, height);
		pathMatrix.mapRect(rect);
		float left = rect.left;
		float top = rect.top;
		float pathWidth = rect.width();
		float pathHeight = rect.height();

		boolean secondShadow = hasSecondShadow(shadow);
		if (secondShadow) {
			// draw the second shadow below the first one
			drawShadow(canvas, inShape, shadow, left, top, pathWidth, pathHeight, pathMatrix, fillPath, outlinePath, inlinePath, opacity, true, zoom);
		}
		drawShadow(canvas, inShape, shadow, left, top, pathWidth, pathHeight, pathMatrix, fillPath, outlinePath, inlinePath, opacity, false, zoom);
	}

	private static void drawShadow(Canvas canvas, IShape inShape, ShadowFormat shadow, float left, float top, float rWidth, float rHeight, Matrix pathMatrix, Path fillPath, Path outlinePath, Path inlinePath, int opacity, boolean secondShadow, float zoom) {
		// When there is a fill and the shadow is translucent, fill and outline are drawn opaque
		// into one layer, and the layer is then blended at the shadow alpha, so where they overlap
		// the shadow is not darkened twice.
		boolean applyAlphaOnTotalDrawing = fillPath != null && opacity < 255;

		int saveCount = canvas.save();
		canvas.concat(MatrixFactory.createShadowMatrix(shadow, left, top, rWidth, rHeight, secondShadow));
		// The shadow matrix is concatenated first, so it acts on the path after the path matrix
		// has moved it.
		canvas.concat(pathMatrix);

		if (applyAlphaOnTotalDrawing) {
			canvas.saveLayerAlpha(null, opacity, Canvas.ALL_SAVE_FLAG);
		}

		if (fillPath != null) {
			Paint fillPaint = PaintFactory.createShadowFillPaint(inShape, shadow, secondShadow);

			if (applyAlphaOnTotalDrawing) {
				fillPaint.setAlpha(255);
			}

			canvas.drawPath(fillPath, fillPaint);
		}

		if (outlinePath != null) {
			Paint linePaint = PaintFactory.createShadowLinePaint(inShape, shadow, secondShadow, zoom);

			if (applyAlphaOnTotalDrawing) {
				linePaint.setPathEffect(null);
				linePaint.setAlpha(255);
			}

			LineFormat line = inShape.getLineFormat();
			LineRenderer.drawLine(canvas, inShape, line, outlinePath, linePaint, true);
		}

		// Restoring here blends the layer; the inline pass below is drawn outside the layer and
		// uses its paint's own alpha.
		if (applyAlphaOnTotalDrawing) {
			canvas.restore();
		}

		if (inlinePath != null) {
			Paint linePaint = PaintFactory.createShadowLinePaint(inShape, shadow, secondShadow, zoom);

			LineFormat line = inShape.getLineFormat();
			// When an outline exists, the outline path is drawn again with the last flag false;
			// otherwise the inline path is drawn with true.
			if (outlinePath != null) {
				LineRenderer.drawLine(canvas, inShape, line, outlinePath, linePaint, false);
			} else {
				LineRenderer.drawLine(canvas, inShape, line, inlinePath, linePaint, true);
			}
		}

		canvas.restoreToCount(saveCount);
	}

	private static boolean hasSecondShadow(ShadowFormat shadow) {
		int shadowType = shadow.getType();
		return shadowType == 1 || shadowType == 5;
	}
}
