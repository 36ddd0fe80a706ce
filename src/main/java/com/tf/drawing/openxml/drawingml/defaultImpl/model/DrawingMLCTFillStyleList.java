/*
 * Collects fill-property groups in insertion order in a list that starts empty.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * fillStyleLst
 */
@SuppressWarnings("unused")
public class DrawingMLCTFillStyleList extends DrawingMLObject 
{
	private ArrayList<DrawingMLEGFillProperties> _EG_FillPropertiess = new ArrayList<DrawingMLEGFillProperties>();

	/**
	 * Returns a live iterator over the groups in the order they were added.
	 */
	public Iterator<DrawingMLEGFillProperties> getEGFillPropertiess() {
		return _EG_FillPropertiess.iterator();
	}
	
	public void addEGFillProperties(DrawingMLEGFillProperties fillProps) {
		_EG_FillPropertiess.add(fillProps);
	}
	
	
}
