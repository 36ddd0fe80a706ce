/*
 * Declares an empty subclass of XmlDefaultConverter, adding no members of its own.
 */
package com.tf.write.export.xml.convert;

public class XmlSectionConverter extends XmlDefaultConverter {
}
