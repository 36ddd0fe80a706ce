/*
 * Declares a checked exception type that adds nothing to Exception.
 */
package com.tf.write.export.xml.convert;


public class ModelConversionException extends Exception {
}
