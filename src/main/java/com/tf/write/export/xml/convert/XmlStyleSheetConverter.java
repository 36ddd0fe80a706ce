/*
 * Declares a standalone class with an empty body and no superclass.
 */
package com.tf.write.export.xml.convert;

public class XmlStyleSheetConverter {
}
