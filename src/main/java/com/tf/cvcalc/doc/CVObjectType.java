package com.tf.cvcalc.doc;

/**
 * The drawing object types of a sheet; CVDrawingUtil takes them in. No type is named by the code yet.
 */
public interface CVObjectType {
}
