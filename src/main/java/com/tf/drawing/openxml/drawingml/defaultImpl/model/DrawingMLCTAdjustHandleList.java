package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

/**
 * List of Adjustment Handles
 *
 */
public class DrawingMLCTAdjustHandleList extends DrawingMLObject {

	/**
	 * Adjustment Handles
	 */
	private ArrayList<DrawingMLCTAdjustHandleListChoice> _CT_AdjustHandleListChoices = new ArrayList<DrawingMLCTAdjustHandleListChoice>();

	/**
	 * Adds the adjustment handle
	 * 
	 * @param listChoice the listChoice to add
	 */
	public void addCTAdjustHandleListChoice(DrawingMLCTAdjustHandleListChoice listChoice) {
		// Insertion order is kept, and duplicates and null are accepted, since nothing is checked
		// before the add.
		this._CT_AdjustHandleListChoices.add(listChoice);
	}

}
