/*
 * Holds the 3D view of a chart: angles, distance, plot height and depth, gap, four option flags,
 * and three int fields (deltaX, deltaY, theta) that stay outside the option word. The flags can be
 * set one at a time or all at once through getOptionFlag and setOptionFlag, which use the same
 * bits, so the two paths stay in step. Defaults are set on the fields, so a new record and a
 * record cloned before any change hold the same values.
 */
package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * The 3D view of a chart (CHART3D): rotation and elevation angles, distance,
 * height and depth of the plot, gap between series, and its options.
 */
public class _3DRec extends Node {
	private short rotationAngle;
	/**
	 * The non-zero defaults here (15, 30, 100, 100, 150) hold until a setter changes them;
	 * rotation and the three int fields start at 0.
	 */
	private short elevationAngle = 15;
	private short distance = 30;
	private short height = 100;
	private short depth = 100;
	private short gap = 150;
	private boolean perspective;
	private boolean cluster;
	/**
	 * Its setter is named set3DScaling, not setAuto3DScaling, and the getter of walls2D is named
	 * is2DWalls.
	 */
	private boolean auto3DScaling;
	private boolean walls2D;
	/**
	 * deltaX, deltaY and theta are not part of the option word, so setOptionFlag leaves them
	 * unchanged.
	 */
	private int deltaX;
	private int deltaY;
	private int theta;

	public _3DRec() {
	}

	public final short getRotationAngle() {
		return rotationAngle;
	}

	public final void setRotationAngle(short rotationAngle) {
		this.rotationAngle = rotationAngle;
	}

	public final short getElevationAngle() {
		return elevationAngle;
	}

	public final void setElevationAngle(short elevationAngle) {
		this.elevationAngle = elevationAngle;
	}

	public final short getDistance() {
		return distance;
	}

	public final void setDistance(short distance) {
		this.distance = distance;
	}

	public final short getHeight() {
		return height;
	}

	public final void setHeight(short height) {
		this.height = height;
	}

	public final short getDepth() {
		return depth;
	}

	public final void setDepth(short depth) {
		this.depth = depth;
	}

	public final short getGap() {
		return gap;
	}

	public final void setGap(short gap) {
		this.gap = gap;
	}

	public final boolean isPerspective() {
		return perspective;
	}

	public final void setPerspective(boolean perspective) {
		this.perspective = perspective;
	}

	public final boolean isCluster() {
		return cluster;
	}

	public final void setCluster(boolean cluster) {
		this.cluster = cluster;
	}

	public final boolean isAuto3DScaling() {
		return auto3DScaling;
	}

	public final void set3DScaling(boolean auto3DScaling) {
		this.auto3DScaling = auto3DScaling;
	}

	public final boolean is2DWalls() {
		return walls2D;
	}

	public final void set2DWalls(boolean walls2D) {
		this.walls2D = walls2D;
	}

	public final int getDeltaX() {
		return deltaX;
	}

	public final void setDeltaX(int deltaX) {
		this.deltaX = deltaX;
	}

	public final int getDeltaY() {
		return deltaY;
	}

	public final void setDeltaY(int deltaY) {
		this.deltaY = deltaY;
	}

	public final int getTheta() {
		return theta;
	}

	public final void setTheta(int theta) {
		this.theta = theta;
	}

	/** The option word of the record: bit 0 perspective, bit 1 cluster, bit 2 auto3DScaling, bit 5 walls2D. */
	public final short getOptionFlag() {
		// Bits 3 and 4 are never set. Example: perspective and walls2D set gives 1 | 32 = 33.
		int grbit = 0;
		if (perspective) grbit |= 1 << 0;
		if (cluster) grbit |= 1 << 1;
		if (auto3DScaling) grbit |= 1 << 2;
		if (walls2D) grbit |= 1 << 5;
		return (short) grbit;
	}

	/**
	 * Reads bits 0, 1, 2 and 5 only. Example: 0x001F sets perspective, cluster and auto3DScaling
	 * but clears walls2D, because bit 5 is 0; bits 3 and 4 are dropped.
	 */
	public final void setOptionFlag(short grbit) {
		perspective = (grbit & (1 << 0)) != 0;
		cluster = (grbit & (1 << 1)) != 0;
		auto3DScaling = (grbit & (1 << 2)) != 0;
		walls2D = (grbit & (1 << 5)) != 0;
	}

	/**
	 * Copies all thirteen fields, the three int fields included.
	 */
	public Object clone() {
		_3DRec copy = new _3DRec();
		copy.rotationAngle = rotationAngle;
		copy.elevationAngle = elevationAngle;
		copy.distance = distance;
		copy.height = height;
		copy.depth = depth;
		copy.gap = gap;
		copy.perspective = perspective;
		copy.cluster = cluster;
		copy.auto3DScaling = auto3DScaling;
		copy.walls2D = walls2D;
		copy.deltaX = deltaX;
		copy.deltaY = deltaY;
		copy.theta = theta;
		return copy;
	}
}
