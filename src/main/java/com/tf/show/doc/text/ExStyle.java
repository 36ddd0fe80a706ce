package com.tf.show.doc.text;

/**
 * An extended paragraph style of the binary format, kept by index in DefaultStyledDocument.
 */
public class ExStyle {
}
