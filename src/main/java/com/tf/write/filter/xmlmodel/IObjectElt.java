package com.tf.write.filter.xmlmodel;

/**
 * An embedded object (OLE or control) held by a w:pict.
 */
public interface IObjectElt extends IXMLExporter {
}
