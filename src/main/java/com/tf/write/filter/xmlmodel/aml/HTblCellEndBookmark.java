package com.tf.write.filter.xmlmodel.aml;

import com.tf.write.filter.xmlmodel.w.ITblCell;

/**
 * This element is used to represent an End of Table Cell Bookmark Annotation, 
 * marking the end of a bookmark demarcated in a cell of a table.
 * 
 * It has no children or attributes.
 * 
 */
public class HTblCellEndBookmark extends AML_annotation implements ITblCell {

	/**
	 * Passes 4, shared with the other end-bookmark classes.
	 */
	public HTblCellEndBookmark() {
		super(4);
	}

	/**
	 * Returns true to mark this ITblCell entry as an annotation, not a cell.
	 */
	@Override
	public boolean is_aml_annotation() {
		return true;
	}
}
