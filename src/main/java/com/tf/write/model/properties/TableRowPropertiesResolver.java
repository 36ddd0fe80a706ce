/*
 * Fetches a table row's properties record from the pool and substitutes a shared empty record when
 * none exists. It then reads the grid-before count and the row height from that record with
 * inheritance enabled.
 */
package com.tf.write.model.properties;

import com.tf.write.model.Story;
import com.tf.write.model.struct.RowHeight;

public final class TableRowPropertiesResolver {

	private TableRowPropertiesResolver() {}
	
	/**
	 * Shared by every row without its own record, so it must not be modified.
	 */
	private static final TableRowProperties DEFAULT_TRPR =
			new TableRowProperties();

	public static TableRowProperties getTableRowProperties(
			Story.Element element) {
		TableRowProperties trpr = element.getPropertiesPool()
				.getTableRowProperties(element.getAttributes());
		if (trpr == null) {
			trpr = DEFAULT_TRPR;
		}
		return trpr;
	}

	public static int getGridBefore(Story.Element element) {
	    return getTableRowProperties(element).getGridBefore(true);
	}

	public static RowHeight getHeight(Story.Element element) {
		return getTableRowProperties(element).getHeight(true);
	}
}
