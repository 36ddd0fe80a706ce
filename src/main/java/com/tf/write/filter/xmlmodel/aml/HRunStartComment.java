package com.tf.write.filter.xmlmodel.aml;

import com.tf.write.filter.xmlmodel.w.IRunLevelElement;

/**
 * This element is used to represent a Delimit Comment Annotation, marking 
 * the start of the comment content inline with the runs.
 * 
 * It has no children or attributes.
 * 
 */
public class HRunStartComment extends AML_annotation implements IRunLevelElement {

	/**
	 * Passes 1, the same code the table row and cell start-comment classes use.
	 */
	public HRunStartComment() {
		super(1);
	}
}
