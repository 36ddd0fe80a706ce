/*
 * Renders a shape through the base ShapeRenderer but hands text drawing to ShowTextRenderer, using
 * the held Context. When drawGuides is set, an empty placeholder whose line is not stroked also
 * gets a dashed outline. That outline uses whatever getLinePath returns after the base line
 * drawing and is skipped when the path is null.
 */
package com.tf.thinkdroid.show.graphics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelXorXfermode;

import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.TextFormat;
import com.tf.show.util.PlaceholderUtil;
import com.tf.thinkdroid.drawing.view.ShapeRenderer;

/**
 * The shape renderer which supports Show-specific shapes.
 */
public class ShowShapeRenderer extends ShapeRenderer {
	
	private final Context context;
	private final boolean drawGuides;
	
	/**
	 * Creates a instance of ShowShapeRenderer.
	 */
	public ShowShapeRenderer(final Context context, final IShape shape, final boolean drawGuides) {
		super(shape);
		this.context = context;
		this.drawGuides = drawGuides;
	}
	
	/**
	 * A new Paint is built on each call. It strokes 4 pixels wide with dashes of 16 on and 16 off,
	 * and uses an XOR transfer mode against the pixels already drawn.
	 */
	private static final Paint createEmptyPlaceholderGuideLinePaint() {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0);
		paint.setStrokeWidth(4.0f);
		paint.setPathEffect(new DashPathEffect(new float[] { 16, 16 }, 0));
		paint.setXfermode(new PixelXorXfermode(0xffffffff));
		return paint;
	}
	
	@Override
	protected void drawLine(Canvas canvas, IShape shape, LineFormat lf, float width, float height, float pixelScaleFactor) {
		super.drawLine(canvas, shape, lf, width, height, pixelScaleFactor);
		if (drawGuides) {
			// The guide is drawn only when the placeholder is empty and its own line is not
			// stroked, so a visible border is never doubled by the dashes.
			if (PlaceholderUtil.isEmptyPlaceholder(shape)
					&& !lf.isStroked()) {
				Path p = getLinePath();
				if (p != null) {
					// 윤곽의 둘레를 따라 점선을 그린다.
					canvas.drawPath(p, createEmptyPlaceholderGuideLinePaint());
				}
			}
		}
	}
	
	@Override
	protected void drawText(Canvas canvas, IShape shape, TextFormat textFormat, IClientTextbox ctextbox, int widthPixel, int heightPixel) {
		ShowTextRenderer.drawText(context, canvas, shape, textFormat, ctextbox, widthPixel, heightPixel);
	}
}
