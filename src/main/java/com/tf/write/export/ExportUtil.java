/*
 * Declares a public class whose body is empty, with no members.
 */
package com.tf.write.export;

public class ExportUtil {
}
