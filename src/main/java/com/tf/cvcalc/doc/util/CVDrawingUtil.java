package com.tf.cvcalc.doc.util;

import com.tf.cvcalc.base.ICalcDrawingContainer;
import com.tf.cvcalc.doc.CVObjectType;
import com.tf.drawing.DrawingConstant;
import com.tf.drawing.IShape;

/**
 * This is normal drawing Utility for Calc application.<br>
 */
public class CVDrawingUtil implements CVObjectType , DrawingConstant {
	
	/** Key for setting Object Id. */
	public static final IShape.Key KEY_OBJ_ID = new IShape.Key("Calc","objId");
	
	/** Key for setting Object Data instance. */
	public static final IShape.Key KEY_OBJ_DATA = new IShape.Key("Calc","objData");
	
	/** Key for setting that the OLE Object has image or not. */
	public static final IShape.Key KEY_OLE_BOOL = new IShape.Key("Calc","oleBool");

	/**
	 * This method returns object ID of the shape.
	 * @param csDrawing		the CSDrawing that has the shape
	 * @param shape			the shape that has drawing object ID.
	 * @return				the drawing object ID of the shape
	 */
	public static int getObjectID(ICalcDrawingContainer csDrawing, IShape shape) {
		// An ID stored on the shape under KEY_OBJ_ID takes precedence. A non-Integer value stored
		// under that key throws ClassCastException.
		Integer value = (Integer) shape.get(KEY_OBJ_ID);

		if(value != null) {
			return value.intValue();
		}

		// Without a stored ID, the container resolves the ID from the shape ID, cast to int.
		return csDrawing.getObjectID((int) shape.getShapeID());
	}
}
