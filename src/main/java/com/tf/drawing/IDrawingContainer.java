package com.tf.drawing;

import java.awt.Color;

/**
 * This class is DrawingContainer interface.
 * 
 */
public interface IDrawingContainer{

	/**
	 * Creates a shape object with a specified shapeType.
	 * @param shapeType is shape type
	 * @param isShape true means which created shape is ShapeObject
	 * @param isChild true means which created shape is child shape
	 * @return IShape object.
	 */
	public IShape create(int shapeType, boolean isShape, boolean isChild);

	/**
	 * Returns the last shape identifier.
	 * @return the last shape identifier.
	 */
	public int getLastShapeID();

	/**
	 * Increases the last shape identifier.
	 * @return the new shape identifier.
	 */
	public long increaseLastShapeID();
	
	/**
	 * get search background shape
	 * @return IShape
	 */
	public IShape getBackground();

	/**
	 * set background shape
	 * @param bg background shape
	 */
	public void setBackground(IShape bg);
	
	/**
	 * Finds a shape with shapeId.
	 * @param shapeId is requested shape identifier.
	 * @return requested shape ( or subshape ).
	 */
	public IShape findShape(long shapeId);
	
	/**
	 * Returns the IDrawingGroupContainer object.
	 * @return the DrawingGroupContainer object.
	 */
	public IDrawingGroupContainer getDrawingGroupContainer();

	/**
	 * Returns shape root list.
	 * @return shape root list.
	 */
	public IShapeList getShapeList();
	
	/**
	 * Returns solver container.
	 * @return solver container.
	 */
	public SolverContainer getSolverContainer();
	
	/**
	 * Returns a specified scheme color.
	 * @param colorIndex is specified scheme color.
	 * @return specified scheme color.
	 */
	public Color getSchemeColor(int colorIndex);
}
