/*
 * Auto shape whose copy operation strips three per-instance keys from the duplicate.
 */
package com.tf.cvcalc.doc;

import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.IShapeKeys;

public class CVAutoShape extends AutoShape {
    
    public static final IShape.Key KEY_TEXT_COMPONENT = new IShape.Key("Calc", "textComponent");
    
    @Override
    public IShape copy() {
        IShape shape = super.copy();

        // Remove the text component, object id and source comment entries so the returned copy
        // carries none of them.
        shape.remove(KEY_TEXT_COMPONENT);
        shape.remove(IShapeKeys.KEY_OBJ_ID);
        shape.remove(CVComment.KEY_SOURCE_COMMENT);

        return shape;
    }
}
