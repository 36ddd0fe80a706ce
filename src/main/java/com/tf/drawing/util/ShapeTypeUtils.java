/*
 * Classifies shape type numbers by fixed ranges, and asks IShape for its own permission flags,
 * combining both to decide text, fill, stroke, arrow and compound line support. The int overloads
 * look only at the number; the IShape overloads read getShapeType and the isFillOK, isStrokeOK or
 * isArrowOK flags. All of the IShape overloads except isCalloutShape expect a non-null shape.
 */
package com.tf.drawing.util;

import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;

/**
 * What a shape type is and can hold. The types are the Office Art shape types; types above 202
 * are DrawingML preset shapes that have no Office Art type.
 */
public class ShapeTypeUtils {

    /** The last Office Art shape type (text box). */
    public static final int MAX_MSO_SHAPE_TYPE = 202;

    public static boolean isCustomShape(int type) {
        // Type 0 answers true here and in isPolylineShape alike.
        return type == 0;
    }

    /** A free form drawn from its own path. */
    public static boolean isPolylineShape(int type) {
        return type == 0;
    }

    public static boolean isPPTXShape(int type) {
        // Any type above 202 counts, whatever its value.
        return type > MAX_MSO_SHAPE_TYPE;
    }

    public static boolean isPictureShape(int type) {
        return type == 75;
    }

    public static boolean isLineShape(int type) {
        return type == 20;
    }

    public static boolean isConnectorShape(int type) {
        return type >= 32 && type <= 40;
    }

    public static boolean isWordArtShape(int type) {
        return type >= 136 && type <= 175;
    }

    public static boolean isCalloutShape(int type) {
        return (type >= 41 && type <= 52) || (type >= 61 && type <= 63) || type == 106
                || (type >= 178 && type <= 181);
    }

    public static boolean isCalloutShape(IShape shape) {
        // A null shape is not a callout.
        return shape != null && isCalloutShape(shape.getShapeType());
    }

    public static boolean canHaveText(int type) {
        // Lines, connectors, pictures and WordArt are excluded; every other type, unknown ones
        // included, may hold text.
        return !isLineShape(type) && !isConnectorShape(type) && !isPictureShape(type) && !isWordArtShape(type);
    }

    public static boolean canHaveText(IShape shape) {
        return canHaveText(shape.getShapeType());
    }

    public static boolean canHaveFill(IShape shape) {
        // The shape's own flag must allow fill, and groups, lines and connectors never get it even
        // when the flag is set.
        return shape.isFillOK() && !(shape instanceof IDrawingContainer) && !isLineShape(shape.getShapeType())
                && !isConnectorShape(shape.getShapeType());
    }

    public static boolean canHaveStroke(IShape shape) {
        // Groups never get a stroke; other shapes follow isStrokeOK.
        return shape.isStrokeOK() && !(shape instanceof IDrawingContainer);
    }

    /** Lines, arcs, connectors and free forms can have arrow heads. */
    public static boolean canHaveArrow(IShape shape) {
        int type = shape.getShapeType();
        // Lines, connectors and types 19 and 0 qualify even when isArrowOK is false.
        return shape.isArrowOK() || isLineShape(type) || isConnectorShape(type) || type == 19 || type == 0;
    }

    public static boolean canHaveCompoundStroke(int type) {
        return !isWordArtShape(type);
    }
}
