/*
 * Declares an empty subclass of XmlElementConverter that many converters here extend.
 */
package com.tf.write.export.xml.convert;

public class XmlDefaultConverter extends XmlElementConverter {
}
