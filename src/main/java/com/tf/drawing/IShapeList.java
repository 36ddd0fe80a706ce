package com.tf.drawing;

/**
 * This interface is a shape list interface.
 * 
 */
public interface IShapeList{
	/**
	 * Adds a specified shape.
	 * @param shape is specified shape.
	 */
	public void add(IShape shape);

	/**
	 * Adds a specified shape at the specified index.
	 * @param index is specified index.
	 * @param shape is specified shape.
	 */
	public void add(int index, IShape shape);

	/**
	 * Removes a specified shape.
	 * @param shape is specified shape.
	 */
	public boolean remove(IShape shape);

	/**
	 * Removes a shape at the specified index.
	 * @param index is specified index.
	 * @return removed shape.
	 */
	public IShape remove(int index);

	/**
	 * Returns the index of a specified shape.
	 * @param shape is specified shape.
	 * @return the index of a specified shape.
	 */
	public int indexOf(IShape shape);

	/**
	 * Returns a shape at the specified index.
	 * @param index is specified index.
	 * @return a shape at the specified index.
	 */
	public IShape get(int index);

	/**
	 * Returns the number of shapes.
	 * @return the number of shapes.
	 */
	public int size();
	
    /**
     * Adds a ShapeListChangeListener to this list.
     * @param listener is ShapeListChangeListener object.
     */
    public void addShapeListChangeListener(ShapeListChangeListener listener);
}
