/*
 * Declares no members of its own; it types the items that SPictContentVector stores for XML
 * export.
 */
package com.tf.write.filter.xmlmodel.vml;

import com.tf.write.filter.xmlmodel.IXMLExporter;

public interface IPictContent extends IXMLExporter {

	
}
