/*
 * Holds the geometry of one pie slice: the arc it was built from, a 3D depth, a top shape, four
 * side faces and up to six tracker points, all filled in by callers. Angles, centre and bounds are
 * read straight from the stored arc. The arc is kept by reference, so later changes to it show
 * through.
 */
package com.tf.cvchart.view.ctrl.util;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;

public class PieShape {
	private Shape m_mainShape;//top
	private double threeDimHeight = 0;
	private Arc2D mainArc;

	private Shape[] m_bottomShapes;

	/* track point */
	private Point2D[] trackerPoints;


	public PieShape(Arc2D mainArc, double threeDimHeight) {
		this.mainArc = mainArc;

		// Slots 0 to 3 hold the start slice, end slice, start arc and end arc faces; any slot not
		// set stays null.
		m_bottomShapes = new Shape[4];
		// Tracker indexes must be 0 to 5, or an ArrayIndexOutOfBoundsException is thrown; a
		// repeated index replaces the earlier point.
		trackerPoints = new Point2D[6];
		this.threeDimHeight = threeDimHeight;
	}
	
	public PieShape(Arc2D mainArc) {
		// A flat slice has a depth of 0.
		this(mainArc, 0);
	}
	
	public Shape getMainShape() {
		return m_mainShape;
	}

	public void setMainShape(Shape shape) {
		m_mainShape = shape;
	}

	public Shape getFaceShapeOfStartSlice() {
		return m_bottomShapes[0];
	}

	public void setFaceShapeOfStartSlice(Shape s) {
		m_bottomShapes[0] = s;
	}

	public Shape getFaceShapeOfEndSlice() {
		return m_bottomShapes[1];
	}

	public void setFaceShapeOfEndSlice(Shape s) {
		m_bottomShapes[1] = s;
	}

	public Shape getFaceShapeOfStartArc() {
		return m_bottomShapes[2];
	}

	public void setFaceShapeOfStartArc(Shape s) {
		m_bottomShapes[2] = s;
	}

	public Shape getFaceShapeOfEndArc() {
		return m_bottomShapes[3];
	}

	public void setFaceShapeOfEndArc(Shape s) {
		m_bottomShapes[3] = s;
	}

	public void addTrackerPoint(byte index, float x, float y) {
		trackerPoints[(index)] = new Point2D.Float(x,y);
	}

	public void addTrackerPoint(byte index, Point2D point) {
		trackerPoints[(index)] = point;
	}

	/**
	 * Returns the internal array itself, so unset entries are null and writes by callers change
	 * this shape.
	 */
	public Point2D[] getTrackerPoints() {
		return trackerPoints;
	}

	public double getThreeDimHeight() {
		return threeDimHeight;
	}
	
	public double getExtAngle() {
		return mainArc.getAngleExtent();
	}
	
	public double getStartAngle() {
		return mainArc.getAngleStart();
	}
	
	double getCenterX() {
		return mainArc.getCenterX();
	}
	
	double getCenterY() {
		return mainArc.getCenterY();
	}
	
	Point2D getStartPoint() {
		return mainArc.getStartPoint();
	}
	
	Point2D getEndPoint() {
		return mainArc.getEndPoint();
	}
	double getX() {
		return mainArc.getX();
	}
	
	double getY() {
		return mainArc.getY();
	}
	
	double getWidth() {
		return mainArc.getWidth();
	}
	
	double getHeight() {
		return mainArc.getHeight();
	}
	
}
