/*
 * Draws a group shape by setting up one canvas transform for the group and then drawing each child
 * with a renderer that is created on first use and kept per child. draw stores the integer bounds
 * as the group size, moves the canvas to the float draw bounds and applies the path matrix built
 * from the model, and then drawChildren places every child in the group's space. Each child's
 * bounds are computed twice: once in the stored width and height to get integer tracker bounds,
 * and once in the float draw size for the actual drawing.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectConvertible;
import com.tf.drawing.ShapeRange;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

/**
 * {@link GroupShape}용 Renderer
 */
public class GroupShapeRenderer<T extends GroupShape> implements IShapeRenderer<T> {

	private final ShapeRendererFactory factory;
	private final T model;
	private final HashMap<IShape, IShapeRenderer<?>> children;

	/**
	 * -1 means the size is unknown, so the getters compute it from the model on first read;
	 * setSize or that computation replaces it.
	 */
	protected int width = -1;
	protected int height = -1;

	public GroupShapeRenderer(final T model, final ShapeRendererFactory factory) {
		this.children = new HashMap<IShape, IShapeRenderer<?>>(model.countChildren());
		this.factory = factory;
		this.model = model;
	}

	public void setSize(final int width, final int height) {
		// Only a real change calls the sizeChanged hook, so repeated draws at the same size do
		// not.
		if (width != this.width || height != this.height) {
			this.width = width;
			this.height = height;
			sizeChanged();
		}
	}

	@Override
	public void draw(final Canvas canvas, final Rect bounds, final float alpha) {
		draw(canvas, bounds, new RectF(bounds), alpha);
	}

	@Override
	public void draw(final Canvas canvas, final Rect bounds, final RectF drawBound) {
		draw(canvas, bounds, drawBound, 1.0f);
	}

	@Override
	public void draw(final Canvas canvas, final Rect bounds, final RectF drawBound, final float alpha) {
		setSize(bounds.width(), bounds.height());

		final float width = drawBound.width();
		final float height = drawBound.height();

		// save and restoreToCount keep the translate and group matrix from reaching the caller's
		// later drawing.
		final int count = canvas.save();
		canvas.translate(drawBound.left, drawBound.top);
		final Matrix m = MatrixFactory.createPathMatrix(model, width, height);
		canvas.concat(m);

		drawChildren(canvas, width, height, alpha);

		canvas.restoreToCount(count);
	}

	protected void drawChildren(final Canvas canvas, final float width, final float height, final float alpha) {
		final ShapeRange range = model.getChildren();
		for (int i = 0, size = range.size(); i < size; i++) {
			final IShape child = range.get(i);
			final IShapeRenderer<?> renderer = getChildRenderer(child);
			if (renderer != null) {

				// For example, with stored width 400 and a child ratio left of 0.25, the tracker
				// bounds start at x=100.
				final RectF bounds = getChildBounds(child, getTwipWidthForPath(), getTwipHeightForPath());
				final Rect trackerBounds = new Rect();
				bounds.round(trackerBounds);

				renderer.draw(canvas, trackerBounds, getChildBounds(child, width, height), alpha);
			}
		}
	}

	protected IShapeRenderer<?> getChildRenderer(final IShape child) {
		IShapeRenderer<?> renderer = children.get(child);
		if (renderer == null) {
			renderer = factory.createShapeRenderer(child);
			children.put(child, renderer);
		}
		return renderer;
	}

	/**
	 * A child whose bounds are neither ChildBounds nor RectConvertible gets the fixed box
	 * 0,0,100,100.
	 */
	protected RectF getChildBounds(final IShape child, final float twipWidth, final float twipHeight) {
		float left = 0;
		float top = 0;
		float right = 100;
		float bottom = 100;

		final IClientBounds b = child.getBounds();
		if (b instanceof ChildBounds) {
			final RatioBounds rb = ((ChildBounds) b).getRatioBounds();
			left = (float) (rb.getLeft() * twipWidth);
			top = (float) (rb.getTop() * twipHeight);
			right = (float) (rb.getRight() * twipWidth);
			bottom = (float) (rb.getBottom() * twipHeight);
		} else if (b instanceof RectConvertible) {
			final Rectangle groupRect = ((RectConvertible) model.getBounds()).toRectangle(model);
			final Rectangle childRect = ((RectConvertible) b).toRectangle(child);

			// For example, with a group at x=1000 and width 2000, a child at x=1500 and width 500,
			// and twipWidth 400, the ratio is 0.2. That gives left 100 and right 200.
			final float widthRatio = twipWidth / (float) groupRect.width;
			final float heightRatio = twipHeight / (float) groupRect.height;

			left = (float) (childRect.x - groupRect.x) * widthRatio;
			top = (float) (childRect.y - groupRect.y) * heightRatio;
			right = left + (float) childRect.width * widthRatio;
			bottom = top + (float) childRect.height * heightRatio;

		}
		return new RectF(left, top, right, bottom);
	}

	protected int getTwipWidthForPath() {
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
		final IShape shape = model;
		final IClientBounds clientBounds = shape.getBounds();

		Rectangle2D rect;
		if (clientBounds instanceof RectConvertible) {
			rect = ((RectConvertible) clientBounds).toRectangle(shape);
		} else {
			rect = shape.getCoordinateSpace().getCooridnateRectangle();
		}

		// Truncation and the clamp at 0 keep a computed size non-negative, so it is never computed
		// again.
		width = Math.max(0, (int) rect.getWidth());
		height = Math.max(0, (int) rect.getHeight());
	}

	/**
	 * Empty hook for subclasses, called by setSize only when the size changes.
	 */
	protected void sizeChanged() {
	}
}
