/*
 * Picks the renderer for a drawing shape. A null shape gives null. A group gets a group renderer
 * that uses this same factory for its children, so nested shapes resolve the same way. Any other
 * shape gets a CalcShapeRenderer.
 */
package com.tf.thinkdroid.calc.view;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.thinkdroid.drawing.view.GroupShapeRenderer;
import com.tf.thinkdroid.drawing.view.IShapeRenderer;
import com.tf.thinkdroid.drawing.view.ShapeRendererFactory;

/**
 * Creates the renderers of a sheet's shapes: groups render their children through this factory,
 * and other shapes draw their text in the sheet's cell font (CalcShapeRenderer).
 */
public class CalcShapeRendererFactory extends ShapeRendererFactory {

	@Override
	public IShapeRenderer<?> createShapeRenderer(IShape shape) {
		if (shape == null) {
			return null;
		}
		if (shape instanceof GroupShape) {
			return new GroupShapeRenderer<>((GroupShape) shape, this);
		}
		return new CalcShapeRenderer(shape);
	}
}
