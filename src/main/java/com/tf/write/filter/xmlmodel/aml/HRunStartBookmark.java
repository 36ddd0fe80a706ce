package com.tf.write.filter.xmlmodel.aml;

import com.tf.write.filter.xmlmodel.w.IRunLevelElement;

/**
 * This element is used to represent a Delimit Bookmark Annotation, marking 
 * the beginning of a bookmark inline with the runs.
 * 
 * It has no children or attributes.
 * 
 */
public class HRunStartBookmark extends AML_annotation implements IRunLevelElement  {

	/**
	 * Passes 3, the same code the table row and cell start-bookmark classes use.
	 */
	public HRunStartBookmark() {
		super(3);
	}
}
