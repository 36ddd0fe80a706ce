/*
 * Rows and the annotation marks between them share one exporter; rows can also be written with the
 * grid's column edges as a vector of Integer, and is_aml_annotation separates the marks from real
 * w:tr rows.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Vector;

/**
 * A row of a table (w:tr), or an annotation mark between rows. The column edges of the table
 * grid are given when the table computed its grid itself.
 */
public interface ITblRow extends IXMLExporter {

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer, Vector<Integer> spanInfo)
            throws InvalidFormatException, IOException;

    public boolean is_aml_annotation();
}
