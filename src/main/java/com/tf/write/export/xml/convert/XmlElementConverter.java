/*
 * Declares an empty abstract class that four converter classes extend directly.
 */
package com.tf.write.export.xml.convert;

public abstract class XmlElementConverter {
}
