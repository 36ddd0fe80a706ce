/*
 * Draws an IShape on an Android Canvas by asking ShapeRendererFactory for a renderer and passing
 * it bounds held in shared static rectangles. The first overload passes the shape's own integer
 * bounds, and the second passes the whole sheet as the integer rectangle plus the shape's float
 * bounds. If the factory returns null, nothing is drawn. Because the rectangles are overwritten on
 * every call, a renderer that keeps a reference sees them change on the next draw.
 */
package com.tf.thinkdroid.renderer;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.drawing.view.IShapeRenderer;
import com.tf.thinkdroid.drawing.view.ShapeRendererFactory;

class AndroidShapeRenderer {

	// Reused between calls instead of allocating new rectangles.
	private static Rect shapeRect = null;
	private static RectF shapeRectF = null;

	static void drawShape(Canvas canvas, IShape shape, int x, int y, int width, int height, float margin) {
		IShapeRenderer renderer = ShapeRendererFactory.create(shape);
		if(renderer != null) {
			if (shapeRect == null) {
				shapeRect = new Rect(x, y, x + width, y + height);
			}

			// All four edges are rewritten because the rectangle may still hold another shape's
			// bounds; for example, x=10 and width=20 give left=10 and right=30.
			shapeRect.left = x;
			shapeRect.top = y;
			shapeRect.right = x + width;
			shapeRect.bottom = y + height;
			renderer.draw(canvas, shapeRect, margin);
		}
	}

	static void drawShape(Canvas canvas, IShape shape, int sheetWidth, int sheetHeight, 
			float x, float y, float width, float height, float margin) {
		IShapeRenderer renderer = ShapeRendererFactory.create(shape);
		if(renderer != null) {
			if (shapeRect == null) {
				shapeRect = new Rect(0, 0, sheetWidth, sheetHeight);
			}

			shapeRect.left = 0;
			shapeRect.top = 0;
			shapeRect.right = sheetWidth;
			shapeRect.bottom = sheetHeight;

			if (shapeRectF == null) {
				shapeRectF = new RectF(x, y, x + width, y + height);
			}

			shapeRectF.left = x;
			shapeRectF.top = y;
			shapeRectF.right = x + width;
			shapeRectF.bottom = y + height;

			renderer.draw(canvas, shapeRect, shapeRectF, margin);
		}
	}
}
