package com.tf.write.filter.xmlmodel.aml;

import com.tf.write.filter.xmlmodel.w.W_tblGrid;

/**
 * class for table grid properties conversion
 */
public class HTableGridPropContent extends AML_content {

	public W_tblGrid get_tblGrid() {
		// Always throws InternalError, so no grid is ever returned.
		throw new InternalError("Badly shrinked");
	}

}
