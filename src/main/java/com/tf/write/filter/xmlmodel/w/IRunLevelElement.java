package com.tf.write.filter.xmlmodel.w;

import com.tf.write.filter.xmlmodel.IXMLExporter;

/**
 * An element inside a paragraph: a run, hyperlink, simple field or annotation mark.
 */
public interface IRunLevelElement extends IXMLExporter {
}
