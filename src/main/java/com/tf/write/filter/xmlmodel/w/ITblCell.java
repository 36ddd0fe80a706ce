/*
 * Cells and annotation marks share one exporter contract, and is_aml_annotation tells them apart.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.write.filter.xmlmodel.IXMLExporter;

/**
 * A cell of a row (w:tc), or an annotation mark between cells.
 */
public interface ITblCell extends IXMLExporter {

    public boolean is_aml_annotation();
}
