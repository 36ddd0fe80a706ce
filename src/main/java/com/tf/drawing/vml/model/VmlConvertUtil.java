/*
 * Turns drawing-model values into VML text. Colors become "#rrggbb" strings, and an AutoShape's
 * geometry becomes a VML path string chosen by shape type and parser kind, with rectPath as the
 * fallback. The remaining helpers look up array indexes and image indexes, and return -1 when
 * nothing applies.
 */
package com.tf.drawing.vml.model;

import com.tf.drawing.Argument;
import com.tf.drawing.AutoShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RectConvertible;
import com.tf.drawing.util.PathUtils;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.drawing.vml.PathSegment;
import com.tf.drawing.vml.VmlPath;
import com.tf.drawing.vml.VmlPathParser;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class VmlConvertUtil {

	// {{ attributes
	static String rectPath = "m,l,21600r21600,l21600,xe";
	/**
	 * Shape types whose path is rebuilt from the merged fill path instead of taken from the
	 * parser; the static block below fills it once.
	 */
	static List<Integer> brokenVmlShapes = new ArrayList<Integer>();

	// }}

	/**
	 * static block
	 */
	static {
		brokenVmlShapes.add(317);
		brokenVmlShapes.add(319);
		brokenVmlShapes.add(320);
		brokenVmlShapes.add(321);
		brokenVmlShapes.add(323);
		brokenVmlShapes.add(324);
	}

	/**
	 * VML color string conversion color
	 */
	public static String convertColor(Color color) {
		// Each channel is written as two lowercase hex digits, zero-padded below 16; e.g.
		// Color(10, 200, 255) gives "#0ac8ff".
		StringBuffer colorString = new StringBuffer();
		colorString.append("#");
		// red
		int red = color.getRed();
		if (red < 16) {
			colorString.append("0");
		}
		colorString.append(Integer.toHexString(red));
		// green
		int green = color.getGreen();
		if (green < 16) {
			colorString.append("0");
		}
		colorString.append(Integer.toHexString(green));
		// blue
		int blue = color.getBlue();
		if (blue < 16) {
			colorString.append("0");
		}
		colorString.append(Integer.toHexString(blue));
		return colorString.toString();
	}

	public static String convertPathString(AutoShape shape) {
		// rectPath is returned unchanged when the shape has no VmlPath, or when the segment
		// rebuild below yields an empty string.
		String path = rectPath;
		if (shape.getPath() instanceof VmlPath) {
			VmlPath vmlPath = (VmlPath) shape.getPath();
			int shapeType = shape.getShapeType();
			if (brokenVmlShapes.contains(shapeType)) {
				// When the bounds cannot be converted, an empty Rectangle at the origin is passed
				// on to the merged fill path.
				Rectangle bounds = new Rectangle();
				IClientBounds iBounds = shape.getBounds();
				if (iBounds instanceof RectConvertible) {
					bounds = ((RectConvertible) iBounds).toRectangle(shape).getBounds();
				}
				path = PathUtils.createPathString(vmlPath.getMergedFillPath(shape, bounds));
			} else if (vmlPath.getParser() instanceof VmlPathParser) {
				path = ((VmlPathParser) vmlPath.getParser()).getPathString();
			} else {
				// Rebuilds the path text from the segments: each segment with parameters writes
				// its type letter once, then its parameters, each followed by a comma; segments
				// with null parameters contribute nothing, not even their letter.
				PathSegment[] seg = vmlPath.getParser().getAllSegment();
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < seg.length; i++) {
					Argument[] arr = seg[i].getParams();
					if (arr != null) {
						boolean hasTypeChar = false;
						int type = seg[i].getType();
						String typeChar = PathSegment.TYPE_SEGMENT[type];
						for (int j = 0; j < arr.length; j++) {
							if (hasTypeChar == false) {
								// Drops the comma left by the previous segment so its last
								// parameter runs straight into the next type letter, e.g. "0,0,"
								// followed by a letter becomes "0,0" plus that letter.
								if (sb.toString().endsWith(",")) {
									sb.deleteCharAt(sb.toString().length() - 1);
								}
								sb.append(typeChar);
								hasTypeChar = true;
							}
							sb.append(arr[j]);
							sb.append(",");
						}
					}
				}
				if (sb.toString().endsWith(",")) {
					sb.deleteCharAt(sb.toString().length() - 1);
				}
				if (sb.length() != 0) {
					path = sb.toString();
				}
			}
		}
		return path;
	}

	/**
	 * The loop does not stop at a match, so this returns the index of the last equal element; it
	 * returns -1 when value is null or absent.
	 */
	public static int getIndexFromArray(String[] arr, String value) {
		int ret = -1;

		if (value != null) {
			for (int i = 0; i < arr.length; i++) {
				if (value.equals(arr[i]))
					ret = i;
			}
		}
		return ret;
	}

	public static int getShapeImageIdx(IShape shape) {
		int ret = -1;
		if (ShapeTypeUtils.isPictureShape(shape.getShapeType())) {
			ret = shape.getBlipFormat().getImageIndex();
		}
		return ret;
	}

	public static int getFillImageIdx(IShape shape) {
		int ret = -1;
		if (shape.getFillFormat().isDefined(FillFormat.IMAGE_INDEX)) {
			ret = shape.getFillFormat().getImageIndex();
		}
		return ret;
	}

	public static int getLineImageIdx(IShape shape) {
		int ret = -1;
		if (shape.getLineFormat().isDefined(LineFormat.IMAGE_INDEX)) {
			ret = shape.getLineFormat().getImageIndex();
		}
		return ret;
	}
}
