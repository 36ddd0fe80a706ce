/*
 * Show-specific DrawingIDMap type that adds no members.
 */
package com.tf.show.doc;

import com.tf.drawing.DrawingIDMap;

public class ShowDrawingIDMap extends DrawingIDMap {
}
