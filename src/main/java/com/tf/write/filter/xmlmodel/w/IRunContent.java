package com.tf.write.filter.xmlmodel.w;

import com.tf.write.filter.xmlmodel.IXMLExporter;

/**
 * Content of a run: text, tab, symbol, field character, picture...
 */
public interface IRunContent extends IXMLExporter {
}
