package com.tf.cvcalc.doc;

/**
 * Constants shared by the sheet model classes.
 */
public interface CVDocConst {
}
