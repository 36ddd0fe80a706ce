/*
 * Declares no methods; WriteDrawingMLBlipManager only takes and stores an instance of it.
 */
package com.tf.write.filter.docx.drawingml.model;

public interface ImageRelationshipCreator {
}
