package com.tf.write.filter.xmlmodel.aml;

import com.tf.write.filter.xmlmodel.w.ITblCell;

/**
 * This element is used to represent a Start of Table Cell Bookmark Annotation, 
 * marking the start of a bookmark demarcated in a cell of a table.
 * 
 * It has no children or attributes.
 * 
 */
public class HTblCellStartBookmark extends AML_annotation implements ITblCell {

	/**
	 * Passes 3, shared with the other start-bookmark classes.
	 */
	public HTblCellStartBookmark() {
		super(3);
	}

	/**
	 * Returns true to mark this ITblCell entry as an annotation, not a cell.
	 */
	@Override
	public boolean is_aml_annotation() {
		return true;
	}
}
