/*
 * Keeps one spacing value in a single Object field: setSpcPct and setSpcPts each overwrite it, so
 * whichever is called last wins.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTTextSpacing extends DrawingMLObject {

	private Object object = null;

	public DrawingMLCTTextSpacing() {
	}

	/**
	 * hold choice object
	 */
	public Object getObject() {
		// Callers must check the returned type with instanceof; null means neither setter has run
		// yet.
		return object;
	}

	public void setSpcPct(DrawingMLCTTextSpacingPercent spcPct) {
		this.object = spcPct;
	}

	public void setSpcPts(DrawingMLCTTextSpacingPoint spcPts) {
		this.object = spcPts;
	}
}
