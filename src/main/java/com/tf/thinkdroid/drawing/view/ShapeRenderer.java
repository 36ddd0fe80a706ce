/*
 * Renders one non-group shape in layers: shadow, then fill and picture, then line, then text,
 * inside canvas saves that are restored before draw returns. Geometry is built on first use by
 * PathFactory and MatrixFactory and cached in fields. setSize clears that cache through
 * sizeChanged whenever the layout size differs, which is why draw calls setSize first. Subclasses
 * hook in through the protected draw methods; drawText and drawObjectVirtualText do nothing here.
 * The width and height fields also serve as the path bounds passed to PathFactory, and they are
 * computed from the shape's bounds only when no size has been set.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectConvertible;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * The {@link ShapeRenderer} draws the shape onto the canvas.
 * 
 */
public class ShapeRenderer implements IShapeRenderer<IShape> {

	protected final IShape model;

	/** Don't compute whenever draw unless size is changed */
	protected int width = -1;
	protected int height = -1;

	// Cached variables, reset when the size changes
	protected Matrix matrix;
	/**
	 * Each path kind is built on first request and kept until sizeChanged clears it; only a change
	 * in layout size clears them, so a different frame with the same layout size reuses them.
	 */
	protected Path fillPath;
	protected Path linePath;
	protected Path outPath;
	protected Path inPath;

	public ShapeRenderer(IShape model) {
		this.model = model;
	}

	// *****************************************
	// ********** Getter & Setter **************
	// *****************************************
	public IShape getModel() {
		return model;
	}

	public void setSize(int width, int height) {
		if (width != this.width || height != this.height) {
			this.width = width;
			this.height = height;

			sizeChanged();
		}
	}

	// *****************************************
	// ***** Implements IShapeRenderer *********
	// *****************************************
	@Override
	public void draw(Canvas canvas, Rect layout, float zoom) {
		// The layout rectangle also serves as the frame.
		draw(canvas, layout, new RectF(layout), zoom);
	}

	@Override
	public void draw(Canvas canvas, Rect layout, RectF frame) {
		draw(canvas, layout, frame, 1);
	}

	@Override
	public void draw(Canvas canvas, Rect layout, RectF frame, float zoom) {
		IShape model = getModel();
		int shapeType = model.getShapeType();

		// Update view size
		setSize(layout.width(), layout.height());

		float width = frame.width();
		float height = frame.height();

		int saveCount = canvas.save();
		// Everything below is drawn relative to the frame's top-left corner.
		canvas.translate(frame.left, frame.top);

		boolean needShadow = model.isShadowOK();
		boolean needFill = model.isFillOK();
		boolean needLine = model.isStrokeOK();

		boolean isPictureShape = ShapeTypeUtils.isPictureShape(shapeType);
		if (isPictureShape) {
			// For picture shapes, shadow, fill and line are drawn only when their format is
			// explicitly defined, not just allowed.
			needShadow &= model.isDefined(IShape.SHADOW_FORMAT);
			needFill &= model.isDefined(IShape.FILL_FORMAT);
			needLine &= model.isDefined(IShape.LINE_FORMAT);
		}

		// Draw Shadow
		if (needShadow) {
			// The shadow is drawn before the path matrix is concatenated because ShadowRenderer
			// applies that matrix itself.
			drawShadow(canvas, model, model.getShadowFormat(), width, height, zoom);
		}

		int saveCount2 = canvas.save();

		// Transform path
		Matrix matrix = getMatrix(width, height);
		if (!matrix.isIdentity()) {
			canvas.concat(matrix);
		}

		// Fill and picture are skipped for a zero-width or zero-height frame, but the line is
		// still drawn.
		if (width != 0 && height != 0) {
			// Draw Fill
			if (needFill) {
				drawFill(canvas, model, model.getFillFormat(), width, height);
			}

			// Draw Picture
			if (isPictureShape) {
				drawBlip(canvas, model, model.getBlipFormat(), width, height);
			}
		}

		// Draw Line
		if (needLine) {
			drawLine(canvas, model, model.getLineFormat(), width, height, zoom);
		}

		// Restoring here drops the path matrix, so text uses only the text matrix on top of the
		// frame translation.
		canvas.restoreToCount(saveCount2);

		// Draw Text
		if (ShapeTypeUtils.canHaveText(shapeType)) {
			IClientTextbox clientTB = model.getClientTextbox();
			if (clientTB != null) {

				TextFormat tf = model.getTextFormat();

				Matrix m1 = MatrixFactory.createTextMatrix(model, tf, width, height);
				if (!m1.isIdentity()) {
					canvas.concat(m1);
				}

				drawText(canvas, model, tf, clientTB, (int) width, (int) height);
			} else if (canDisplayVirtualText(model)) {
				drawObjectVirtualText(canvas, model, (int)width, (int)height);
			}
		}

		canvas.restoreToCount(saveCount);
	}

	// *****************************************
	// *********** Inherit methods *************
	// *****************************************
	protected boolean canDisplayVirtualText(IShape shape) {
		int type = shape.getShapeType();
		return ShapeTypeUtils.canHaveText(type);
	}

	protected void drawShadow(Canvas canvas, IShape model, ShadowFormat shadow, float width, float height, float zoom) {
		if (shadow.isShadowed()) {
			Matrix matrix = getMatrix(width, height);

			// The shadow covers only the parts the shape itself would draw; with neither fill nor
			// line, all paths stay null and ShadowRenderer returns without drawing.
			boolean hasFill = model.isFillOK() && model.getFillFormat().isFilled();
			boolean hasLine = model.isStrokeOK() && model.getLineFormat().isStroked();

			Path fillPath = null;
			Path linePath = null;
			Path inPath = null;
			if (hasFill) {
				fillPath = getFillPath(width, height);
			}
			if (hasLine) {
				linePath = getOutlinePath(width, height);
				inPath = getInlinePath(width, height);
			}

			ShadowRenderer.drawShadow(canvas, model, shadow, width, height, matrix, fillPath, linePath, inPath, zoom);
		}
	}

	protected void drawFill(Canvas canvas, IShape model, FillFormat fillFormat, float width, float height) {
		if (fillFormat.isFilled()) {
			Path fillPath = getFillPath(width, height);
			if (fillPath != null) {
				canvas.drawPath(fillPath, PaintFactory.createFillPaint(model, fillFormat, width, height));
			}
		}
	}

	protected void drawBlip(Canvas canvas, IShape model, BlipFormat blip, float width, float height) {
		int imageID = blip.getImageIndex();
		Drawable dr = DrawingImageManager.getDrawable(imageID, model);
		if (dr != null) {
			dr.setBounds(0, 0, (int) width, (int) height);

			// Compute source image crop bounds
			RatioBounds cropBounds = blip.getCropBounds();
			double cropLeft = cropBounds.getLeft();
			double cropTop = cropBounds.getTop();
			double cropRight = cropBounds.getRight();
			double cropBottom = cropBounds.getBottom();

			canvas.save();
			// Clipping to the box hides the cropped margins that the enlarging scale pushes
			// outside it.
			canvas.clipRect(0, 0, width, height);

			// The scale and shift make the crop window fill the box: crop left 0.1 and right 0.9
			// give a scale of 1.25 and a shift of -0.1 width, mapping 0.1w to 0 and 0.9w to w.
			canvas.scale((float)(1 / (cropRight - cropLeft)),
					(float)(1 / (cropBottom - cropTop)));
			canvas.translate((float)(-cropLeft * width), (float)(-cropTop * height));

			dr.draw(canvas);

			canvas.restore();
		}
	}

	protected void drawLine(Canvas canvas, IShape model, LineFormat lineFormat, float width, float height, float zoom) {
		if (lineFormat.isStroked()) {
			Path linePath = getLinePath(width, height);
			Path outPath = getOutlinePath(width, height);
			Path inPath = getInlinePath(width, height);
			LineRenderer.drawLine(canvas, model, lineFormat, linePath, outPath, inPath, zoom);
		}
	}

	protected void drawText(Canvas canvas, IShape model, TextFormat textFormat, IClientTextbox textBox, int width, int height) {
		// Does nothing here.
	}

	protected void drawObjectVirtualText(Canvas canvas, IShape shape, int width, int height) {
		// Does nothing here.
	}

	protected Matrix getMatrix(float width, float height) {
		// The matrix is built once per size; the arguments are ignored while a cached matrix
		// exists.
		if (matrix == null) {
			matrix = MatrixFactory.createPathMatrix(model, width, height);
		}

		return matrix;
	}

	protected Path getFillPath(float width, float height) {
		if (fillPath == null) {
			fillPath = createPath(0, width, height);
		}

		return fillPath;
	}

	protected Path getLinePath(float width, float height) {
		if (linePath == null) {
			linePath = createPath(1, width, height);
		}

		return linePath;
	}

	/**
	 * The line path made by the last draw, or null.
	 */
	protected Path getLinePath() {
		// This path is null before the first line draw and after any size change.
		return linePath;
	}

	protected Path getOutlinePath(float width, float height) {
		if (outPath == null) {
			outPath = createPath(2, width, height);
		}

		return outPath;
	}

	protected Path getInlinePath(float width, float height) {
		if (inPath == null) {
			inPath = createPath(3, width, height);
		}

		return inPath;
	}

	protected int getTwipWidthForPath() {
		// A negative size means setSize has never been called, so the size comes from the shape's
		// bounds instead.
		if (width < 0) {
			calculateSizeForPath();
		}
		return width;
	}

	protected int getTwipHeightForPath() {
		if (height < 0) {
			calculateSizeForPath();
		}
		return height;
	}

	protected void calculateSizeForPath() {
		IShape shape = model;
		IClientBounds cb = shape.getBounds();
		Rectangle2D ra;
		// Bounds that can be converted to a rectangle are preferred; otherwise the coordinate
		// space rectangle is used.
		if (cb instanceof RectConvertible) {
			ra = ((RectConvertible)cb).toRectangle(shape);
		} else {
			ra = shape.getCoordinateSpace().getCooridnateRectangle();
		}
		// Values are truncated to int and clamped at 0, so negative bounds give an empty size.
		width = Math.max(0, (int) ra.getWidth());
		height = Math.max(0, (int) ra.getHeight());
	}

	private Path createPath(int pathType, float width, float height) {
		int w = getTwipWidthForPath();
		int h = getTwipHeightForPath();
		// PathFactory receives both the stored integer size and the float frame size.
		Rectangle pathBounds = new Rectangle(0, 0, w, h);
		Rectangle2D.Float shapeBounds = new Rectangle2D.Float(0, 0, width, height);

		// pathType comes from the getters: 0 for fill, 1 for line, 2 for outline and 3 for inline.
		return PathFactory.createPath(model, pathType, pathBounds, shapeBounds);
	}

	// *****************************************
	// ********** Protected utility ************
	// *****************************************
	protected void sizeChanged() {
		// Clearing every cached object makes the next draw rebuild them at the new size.
		matrix = null;
		fillPath = null;
		linePath = null;
		outPath = null;
		inPath = null;
	}
}
