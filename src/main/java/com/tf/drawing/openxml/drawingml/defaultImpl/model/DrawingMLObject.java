package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The base of the DrawingML schema objects (one class per CT_ complex type and EG_ element
 * group).
 */
public class DrawingMLObject {
}
