/*
 * A plain record of a pinch zoom's pivot; set copies every field from another record and leaves
 * the two independent.
 */
package com.tf.thinkdroid.calc.view;

/**
 * The pivot of a pinch zoom: its point on the pane, the cell under it and where it falls inside
 * that cell, the zoom when the pinch started and the pane's position.
 */
public class PivotZoomInfo {
	public int x;
	public int y;
	public int col;
	public int row;
	public float colBoundRatio;
	public float rowBoundRatio;
	public float zoomFactor;
	public int viewPosition;

	public void set(PivotZoomInfo info) {
		x = info.x;
		y = info.y;
		col = info.col;
		row = info.row;
		colBoundRatio = info.colBoundRatio;
		rowBoundRatio = info.rowBoundRatio;
		zoomFactor = info.zoomFactor;
		viewPosition = info.viewPosition;
	}
}
