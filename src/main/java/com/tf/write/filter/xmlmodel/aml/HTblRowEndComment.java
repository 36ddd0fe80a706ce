package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.ITblRow;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;
import java.util.Vector;

/**
 * This element is used to represent an End of Table Row Comment Annotation, 
 * marking the end of a comment demarcated in a row of a table.
 * 
 * It has no children or attributes.
 * 
 */
public class HTblRowEndComment extends AML_annotation implements ITblRow {

	public HTblRowEndComment() {
		super(2);
	}

	/**
	 * The merge-cell list is ignored. This marker writes itself through the plain two-argument
	 * annotation export.
	 */
	@Override
	public void exportXML(W_wordDocument wordDocument, SimpleXmlSerializer serializer, Vector<Integer> hMergeCellList)
	        throws IOException, InvalidFormatException {
		super.exportXML(wordDocument, serializer);
	}

	/**
	 * Returns true to mark this ITblRow entry as an annotation, not a row.
	 */
	@Override
	public boolean is_aml_annotation() {
		return true;
	}
}
