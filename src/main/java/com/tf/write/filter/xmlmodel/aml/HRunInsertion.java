package com.tf.write.filter.xmlmodel.aml;

import com.tf.write.filter.xmlmodel.w.IRunLevelElement;

/**
 * This element is used to represent an Insert Revision Annotation. A run insertion
 * annotation specifies that the content within the run was inserted at a particular 
 * point in the document.
 * 
 * It has no children or attributes.
 * 
 */
public class HRunInsertion extends AML_annotation implements IRunLevelElement {

	/**
	 * Passes 6 to AML_annotation. No other annotation class here uses that code.
	 */
	public HRunInsertion() {
		super(6);
	}
}
