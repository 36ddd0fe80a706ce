package com.tf.write.filter.xmlmodel.aml;

import com.tf.write.filter.xmlmodel.w.ITblCell;

/**
 * This element is used to represent an End of Table Cell Comment Annotation, 
 * marking the end of a comment demarcated in a cell of a table.
 * 
 * It has no children or attributes.
 * 
 */
public class HTblCellEndComment extends AML_annotation implements ITblCell {

	/**
	 * Passes 2, shared with the other end-comment classes.
	 */
	public HTblCellEndComment() {
		super(2);
	}

	/**
	 * Returns true to mark this ITblCell entry as an annotation, not a cell.
	 */
	@Override
	public boolean is_aml_annotation() {
		return true;
	}
}
