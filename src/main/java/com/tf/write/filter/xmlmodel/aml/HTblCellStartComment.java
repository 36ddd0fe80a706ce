package com.tf.write.filter.xmlmodel.aml;

import com.tf.write.filter.xmlmodel.w.ITblCell;

/**
 * This element is used to represent a Start of Table Cell Comment Annotation, 
 * marking the start of a comment demarcated in a cell of a table.
 * 
 * It has no children or attributes.
 * 
 */
public class HTblCellStartComment extends AML_annotation implements ITblCell {

	/**
	 * Passes 1, shared with the other start-comment classes.
	 */
	public HTblCellStartComment() {
		super(1);
	}

	/**
	 * Returns true to mark this ITblCell entry as an annotation, not a cell.
	 */
	@Override
	public boolean is_aml_annotation() {
		return true;
	}
}
