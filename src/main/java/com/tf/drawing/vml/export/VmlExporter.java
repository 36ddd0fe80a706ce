/*
 * Turns a drawing shape into VML markup, with subclasses supplying the concrete VML objects
 * through the abstract factory methods. exportXML takes the group path for a GroupShape and the
 * single-shape path otherwise. For a group, the subclass builds an empty VmlGroup and getGroupObj
 * walks the child list depth first, recursing into nested groups and sending every other child
 * through createShapeObject's type switch.
 */
package com.tf.drawing.vml.export;

import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.vml.model.AbstractVmlObject;
import com.tf.drawing.vml.model.VmlGroup;
import com.tf.drawing.vml.model.VmlShapeObject;

public abstract class VmlExporter {
	private IShape model;

	public VmlExporter(IShape model) {
		this.model = model;
	}

	public String exportXML() {
		AbstractVmlObject shapeObj = null;
		if (model instanceof GroupShape) {
			shapeObj = getGroup();
		} else {
			shapeObj = createShapeObject(model);
		}
		
		// When no object was built, a fixed message string is returned in place of markup.
		return shapeObj == null ? "shapeObj is null" : shapeObj.exportXML();
	}

	private AbstractVmlObject getGroup() {
		VmlGroup vmlGroup = getGroup(model);
		return getGroupObj((GroupShape) model, vmlGroup);
	}

	/**
	 * Children are added in list order, and a nested group is filled completely before it is added
	 * to its parent.
	 */
	private VmlGroup getGroupObj(GroupShape gs, VmlGroup vmlGroup) {
		IShapeList shapeList = gs.getShapeList();
		for (int i = 0; i < shapeList.size(); i++) {
			IShape shape = shapeList.get(i);
			if (shape instanceof GroupShape) {
				VmlGroup inner = getGroup(shape);
				vmlGroup.addGroupElement(getGroupObj((GroupShape) shape, inner));
			} else {
				vmlGroup.addGroupElement(createShapeObject(shape));
			}
		}
		return vmlGroup;
	}

	protected VmlShapeObject createShapeObject(IShape shape) {
		VmlShapeObject shapeObj = null;
		// shape types: 1 rectangle, 2 rounded rectangle, 3 oval, 20 line
		switch (shape.getShapeType()) {
		case 20:
			shapeObj = getLine(shape);
			break;
		case 1:
			shapeObj = getRect(shape);
			break;
		case 2:
			shapeObj = getRoundRect(shape);
			break;
		case 3:
			shapeObj = getOval(shape);
			break;
		// Any type other than the four listed goes to getShape.
		default:
			shapeObj = getShape(shape);
		}
		return shapeObj;
	}

	protected abstract VmlGroup getGroup(IShape shape);

	protected abstract VmlShapeObject getLine(IShape shape);

	protected abstract VmlShapeObject getOval(IShape shape);

	protected abstract VmlShapeObject getRect(IShape shape);

	protected abstract VmlShapeObject getRoundRect(IShape shape);

	protected abstract VmlShapeObject getShape(IShape shape);

}
