/*
 * Declares an empty subclass of XmlElementConverter, adding no members of its own.
 */
package com.tf.write.export.xml.convert;

public class XmlTextboxConverter extends XmlElementConverter {
}
