package com.tf.write.filter.docx.drawingml.im.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;

/**
 * A floating drawing that text does not wrap around (wp:wrapNone); it has no attributes or
 * children.
 */
public class DrawingMLImportCTWrapNone extends DrawingMLObject {
}
