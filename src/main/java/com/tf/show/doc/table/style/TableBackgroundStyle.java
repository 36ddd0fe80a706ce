/*
 * Table element created with a map key; it exposes no accessors of its own.
 */
package com.tf.show.doc.table.style;

import com.tf.drawing.FillFormat;
import com.tf.show.doc.table.TableElement;

public class TableBackgroundStyle extends TableElement {
	
	private FillFormat fillFormat;
	
	public TableBackgroundStyle(String mapKey) {
		super(mapKey);
	}

}
