/*
 * Declares no members of its own, so implementers need only provide the inherited exportXML.
 */
package com.tf.write.filter.xmlmodel.vml;

import com.tf.write.filter.xmlmodel.IXMLExporter;

public interface IBgPict extends IXMLExporter {
}
