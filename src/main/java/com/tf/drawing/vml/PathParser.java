/*
 * Declares the single call that hands over a parsed path as its PathSegment objects.
 */
package com.tf.drawing.vml;

/**
 * Reads a shape path into its segments.
 */
public interface PathParser {
    PathSegment[] getAllSegment();
}
