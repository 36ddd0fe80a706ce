/*
 * Holds an optional w:tblGrid model as annotation content and writes it as this content's inner
 * XML, passing the owning document through to the grid's own exporter.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.W_tblGrid;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

/**
 * class for table grid properties conversion: the w:tblGrid held by a grid change annotation
 */
public class HTableGridPropContent extends AML_content {

	private W_tblGrid tblGrid = null;

	public W_tblGrid get_tblGrid() {
		return tblGrid;
	}

	public void set_tblGrid(W_tblGrid tblGrid) {
		this.tblGrid = tblGrid;
	}

	@Override
	public void exportInnerXML(W_wordDocument doc, SimpleXmlSerializer out_xml) throws InvalidFormatException, IOException {
		// With no grid set, the content gets an empty body and the call does not fail.
		if (tblGrid != null) {
			tblGrid.exportXML(doc, out_xml);
		}
	}
}
