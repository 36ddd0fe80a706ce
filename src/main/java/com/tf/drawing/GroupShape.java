/*
 * GroupShape keeps child shapes in a ShapeRange and passes shape-level format changes and
 * capability checks down to them. It forwards container services such as shape IDs, scheme colors,
 * shape creation and the background up to its own container. setChildren and copy set each child's
 * container to the group, so a child's container lookups go through the group. findShape searches
 * nested containers depth-first.
 */
package com.tf.drawing;

import java.awt.Color;

/**
 * GroupShape class is custom shape object to contains other shape objects.
 * 
 */
public class GroupShape extends DefaultShape implements IDrawingContainer {

	// 그룹 안의 자식들
	protected ShapeRange children = new ShapeRange();

	/**
	 * 적용하려는 format 그룹 안의 모든 자식에게 적용한다.
	 */
	protected DrawingModelEvent updateFormatProperty(IShape.Key key,
			Format newFormat) {
		// ShapeProperty keys are written into every DefaultShape child instead of the group
		// itself, and null is returned because no event is built for this case. Other children are
		// skipped, and other groups of keys go to the superclass.
		if (key.getGroupName().equals("ShapeProperty")) {
			IShape child;
			for (int i = 0; i < children.size(); ++i) {
				child = children.get(i);
				if (child instanceof DefaultShape)
					((DefaultShape) child).put(key, newFormat);
			}

			return null;
		}
		return super.updateFormatProperty(key, newFormat);
	}

	public void setChildren(IShapeList children) {
		// Existing children are dropped before the new list is copied in, so the call replaces the
		// children rather than appending to them.
		if (this.children.size() != 0)
			this.children.clear();
		IShape shape;
		int newSize = children.size();
		for (int i = 0; i < newSize; ++i) {
			shape = children.get(i);
			shape.setContainer(this);
			this.children.add(shape);
		}
	}

	public IShape getChild(int index) {
		return children.get(index);
	}
	
	public ShapeRange getChildren() {
		return children;
	}

	public void addChild(IShape shape) {
		// Unlike setChildren, this does not set the added shape's container.
		children.add(shape);
	}

	public IShape removeChild(int index) {
		return children.remove(index);
	}

	public boolean removeChild(IShape shape) {
		return children.remove(shape);
	}
	
	public int countChildren() {
		return children.size();
	}

	public IShape copy() {
		GroupShape ret = (GroupShape) super.copy();
		// The clone sits in the same container as the original, while its children get their own
		// container pointer below.
		ret.setContainer(getContainer());
		ShapeRange childClones = new ShapeRange();
		IShape child;
		IShape childClone;
		int n = countChildren();
		for (int i = 0; i < n; ++i) {
			child = getChild(i);
			childClone = child.copy();
			childClone.setContainer(ret);
			childClones.add(childClone);
		}
		// The range from super.copy is replaced, so the clone and the original share no child
		// objects.
		ret.children = childClones;

		return ret;
	}

	public boolean isArrowOK() {
		IShape shape;
		// The result is true if any child allows arrows, and false for an empty group. The same
		// rule holds for fill, shadow and stroke.
		for (int i = 0; i < children.size(); ++i) {
			shape = children.get(i);
			if (shape.isArrowOK())
				return true;
		}

		return false;
	}

	public boolean isFillOK() {
		IShape shape;
		for (int i = 0; i < children.size(); ++i) {
			shape = children.get(i);
			if (shape.isFillOK())
				return true;
		}

		return false;
	}

	public boolean isShadowOK() {
		IShape shape;
		for (int i = 0; i < children.size(); ++i) {
			shape = children.get(i);
			if (shape.isShadowOK())
				return true;
		}

		return false;
	}

	public boolean isStrokeOK() {
		IShape shape;
		for (int i = 0; i < children.size(); ++i) {
			shape = children.get(i);
			if (shape.isStrokeOK())
				return true;
		}

		return false;
	}

	/**
	 * @see com.tf.drawing.IDrawingContainer#getDrawingGroupContainer()
	 */
	public IDrawingGroupContainer getDrawingGroupContainer() {
		return getContainer() != null ? getContainer().getDrawingGroupContainer() : null;
	}

	/**
	 * @see com.tf.drawing.IDrawingContainer#getShapeList()
	 */
	public IShapeList getShapeList() {
		return getChildren();
	}

	/**
	 * @see com.tf.drawing.IDrawingContainer#getSolverContainer()
	 */
	public SolverContainer getSolverContainer() {
		return getContainer().getSolverContainer();
	}

	/**
	 * @see com.tf.drawing.IDrawingContainer#increaseLastShapeID()
	 */
	public long increaseLastShapeID() {
		return getContainer().increaseLastShapeID();
	}

	/**
	 * @see com.tf.drawing.IDrawingContainer#getLastShapeID()
	 */
	public int getLastShapeID() {
		return getContainer().getLastShapeID();
	}

	/**
	 * @see com.tf.drawing.IDrawingContainer#getSchemeColor(int)
	 */
	public Color getSchemeColor(int index) {
		return getContainer().getSchemeColor(index);
	}

	/**
	 * @see com.tf.drawing.IDrawingContainer#findShape(long)
	 */
	public IShape findShape(long shapeID) {
		// A child's own ID is checked before its subtree, and the first match in child order wins.
		// For children [A id 5, G holding B id 7], findShape(7) skips A, misses G's own ID, then
		// returns B from G.
		for (int i = 0, n = children.size(); i < n; ++i) {
			IShape shape = getChild(i);
			if (shape.getShapeID() == shapeID) {
				return shape;
			}
			if (shape instanceof IDrawingContainer) {
				shape = ((IDrawingContainer) shape).findShape(shapeID);
				if (shape != null) {
					return shape;
				}
			}
		}
		return null;
	}

	/**
	 * @see com.tf.drawing.IDrawingContainer#create(int,boolean,boolean)
	 */
	public IShape create(int type, boolean isShape, boolean isChild) {
		return getContainer().create(type, isShape, isChild);
	}

	/**
	 * @see com.tf.drawing.IDrawingContainer#getBackground()
	 */
	public IShape getBackground() {
		return getContainer().getBackground();
	}

	/**
	 * @see com.tf.drawing.IDrawingContainer#setBackground(IShape)
	 */
	public void setBackground(IShape background) {
	}

	public boolean isAdjustable() {
		return false;
	}

	public String toString() {
		return "<GroupShape id : " + getShapeID() + " childs count : "
				+ countChildren() + ">";
	}

	public void dump(int tabCount) {
		super.dump(tabCount);

		// Each child is cast to Format and dumped one tab deeper than the group.
		for (int i = 0; i < children.size(); ++i) {
			((Format) children.get(i)).dump(tabCount + 1);
		}
	}
}
