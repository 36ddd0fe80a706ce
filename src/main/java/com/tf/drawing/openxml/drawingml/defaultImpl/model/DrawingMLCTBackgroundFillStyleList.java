package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Background Fill Styles
 *
 */
public class DrawingMLCTBackgroundFillStyleList extends DrawingMLObject {

	/**
	 * Fill Style
	 */
	private ArrayList<DrawingMLEGFillProperties> _EG_FillPropertiess = new ArrayList<DrawingMLEGFillProperties>();

	/**
	 * Gets the Fill Style
	 * 
	 * @return the _EG_FillPropertiess
	 */
	public Iterator<DrawingMLEGFillProperties> getEGFillPropertiess() {
		// Iterates the live list in insertion order. Adding a style while iterating makes the
		// iterator's next call throw ConcurrentModificationException.
		return _EG_FillPropertiess.iterator();
	}

	/**
	 * Adds the Fill Style
	 * 
	 * @param egFillProperties the egFillProperties to add
	 */
	public void addEGFillProperties(DrawingMLEGFillProperties egFillProperties) {
		// Duplicates and null are accepted.
		this._EG_FillPropertiess.add(egFillProperties);
	}


}
