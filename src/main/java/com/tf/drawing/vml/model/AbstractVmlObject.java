package com.tf.drawing.vml.model;

import com.tf.drawing.IShape;

import java.awt.Rectangle;

/**
 * Base of the VML element models. The shape constructor copies id, coordinate space, wrap polygon,
 * rotation and flip from the drawing shape into a CoreAttrs and its StyleAttribute, which
 * subclasses later serialize in exportXML. A subclass can override exportDefaultValues so that
 * CoreAttrs writes coordsize even when it equals the default. That override runs during superclass
 * construction, before the subclass's own fields are initialized, so it must not depend on them.
 */
public abstract class AbstractVmlObject {
	protected IShape shape;

	protected int _objectType;
	protected CoreAttrs _coreAttrs;
	protected Lock _lock;

	// office:drawing
	protected boolean _allowoverlap = true;
	protected boolean _allowincell = true;
	
	public static final String[] WRAP_STR = { "", "none", "square", "tight", "through", "topAndBottom" };

 	public static final String[] SIDE_STR = { "both", "left", "right", "largest" };

	/**
	 * This form leaves shape and _coreAttrs null, so getStyleAttr throws a NullPointerException
	 * until a subclass assigns them.
	 */
	public AbstractVmlObject() {
	}

	public AbstractVmlObject(IShape shape) {
		this.shape = shape;
		setCoreAttrs();		
	}

	public CoreAttrs getCoreAttrs() {
		return _coreAttrs;
	}

	public StyleAttribute getStyleAttr() {
		return _coreAttrs.getStyle();
	}
	
	public boolean isAllowOverlap() {
		return _allowoverlap;
	}

	public boolean isAllowincell() {
		return _allowincell;
	}

	public void setAllowOverlap(boolean d) {
		_allowoverlap = d;
	}

	public void setAllowincell(boolean c) {
		_allowincell = c;
	}

	/** ToString */
	public String toString() {
		return "[GroupElement:" + getString() + "]";
	}

	protected String getString() {
		return "objectType=" + _objectType + "\n" + _coreAttrs + "\n" + _lock
				+ "\n" + "o:allowoverlap=" + _allowoverlap + "," + "o:allowincell="
				+ _allowincell;
	}

	private void setCoreAttrs() {

		_coreAttrs = new CoreAttrs(exportDefaultValues());
		
		if (shape.isDefined(IShape.SHAPE_ID)) {
			// Shape id 5 becomes "_x0000_s5".
			_coreAttrs.setId("_x0000_s" + shape.getShapeID());
		}

		if (shape.isDefined(IShape.COORDINATE_SPACE)) {
			Rectangle cRect = shape.getCoordinateSpace().getCooridnateRectangle().getBounds();
			_coreAttrs.setCoordOrigin(cRect.getLocation());
			_coreAttrs.setCoordSize(cRect.getSize());
		}

		if (shape.isDefined(IShape.WRAP_POLYGON_VERTICES)) {
			_coreAttrs.setWrapCoords(shape.getWrapPolygonVertices());
		}
		
		StyleAttribute style = getStyleAttr();

		if (shape.isDefined(IShape.ROTATION)) {
			// rotation is written in 1/65536 units
			style.setRotation(shape.getRotation() * 65536.0);
		}

		// Both flips together give "x y", and with neither flip set no flip value is stored.
		if (shape.isFlipV() && shape.isFlipH()) {
			style.setFlip("x y");
		} else if (shape.isFlipV()) {
			style.setFlip("y");
		} else if (shape.isFlipH()) {
			style.setFlip("x");
		}
	}
	
	/** Export XML */
	public abstract String exportXML();

	public boolean exportDefaultValues() {
		return false;
	}
}
