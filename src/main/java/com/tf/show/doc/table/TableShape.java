package com.tf.show.doc.table;

import com.tf.drawing.GroupShape;

/**
 * A table shape of the drawing model.
 */
public class TableShape extends GroupShape {
}
