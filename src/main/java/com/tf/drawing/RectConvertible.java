/*
 * Lets an implementer produce an AWT Rectangle worked out for a given shape.
 */
package com.tf.drawing;

import java.awt.Rectangle;

public interface RectConvertible {
	public Rectangle toRectangle(IShape shape);
}
