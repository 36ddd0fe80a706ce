package com.tf.thinkdroid.drawing.view;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapePath;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.thinkdroid.drawing.util.TypeConverter;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * Builds a shape's android path in local coordinates whose origin is (0, 0).
 */
final class PathFactory {

    private PathFactory() {}
    
    /**
     * Word art is checked first, whatever the shape's class, then AutoShape; anything else becomes
     * a rectangle. The result may be null.
     */
    static Path createPath(IShape shape, int strokeMode, Rectangle layout, Rectangle2D bounds) {
        android.graphics.Path convertedShapePath;
        if (ShapeTypeUtils.isWordArtShape(shape.getShapeType())) {
            convertedShapePath = createWordArtPath(shape, strokeMode, (float) bounds.getWidth(), (float) bounds.getHeight());
        } else if (shape instanceof AutoShape) {
            convertedShapePath = createAutoShapePath((AutoShape) shape, strokeMode, layout, bounds);
        } else {
            convertedShapePath = createDefaultPath(shape, strokeMode, (float) bounds.getWidth(), (float) bounds.getHeight());
        }

        return convertedShapePath;
    }
    
    /**
     * create a path of wordArt shape.
     * 
     * @param shape the shape to be considered.
     * @param strokeMode decides which kind of path is made. Only 0 and 1 make a path.
     * @param width the width the path is scaled to
     * @param height the height the path is scaled to
     * @return the path of given shape. null if the path can't be made.
     */
    private static android.graphics.Path createWordArtPath(IShape shape, int strokeMode, float width, float height) {
        // Any mode other than 0 or 1 returns null.
        android.graphics.Path convertedShapePath = null; 
        switch (strokeMode) {
            case 0:
            case 1:
                // word art is considered as a text
                GeoTextFormat geoTextFormat = shape.getGeoTextFormat();
                String text = geoTextFormat.getString();
                float size = (float) geoTextFormat.getSize();
                int len = text.length();
                
                convertedShapePath = new android.graphics.Path();
                
                Paint textPaint = new Paint();
                textPaint.setTextSize(size);
                // Places the glyph outlines with their baseline at y = size. The ink bounds below
                // are then used to normalize them.
                textPaint.getTextPath(text, 0, len, 0, size, convertedShapePath);
                
                RectF bound = new RectF();
                convertedShapePath.computeBounds(bound, false);
                
                // move to origin
                Matrix translateMatrix = new Matrix();
                // Moves the top-left of the glyph ink to the origin before scaling.
                translateMatrix.setTranslate(-bound.left, -bound.top);
                convertedShapePath.transform(translateMatrix);
                
                // scale
                float textWidth = bound.width();
                float textHeight = bound.height();
                Matrix coordMatrix = new Matrix();
                // Stretches the text non-uniformly so it fills exactly width by height.
                coordMatrix.setScale(width/textWidth, height/textHeight);
                // apply derived matrix to the path
                convertedShapePath.transform(coordMatrix);

                break;
            default:
                break;
        }
        return convertedShapePath;
    }
            
    /**
     * Creates a path that fits to a shape from ShapePath. If fail to create, returns null.
     * 
     * @param shape an auto shape.
     * @param strokeMode decides which kind of path is made: 0 fill, 1 stroke, 2 outline stroke, 3 interior stroke.
     * @param layout the coordinate space of the shape path
     * @param bounds the bounds the path is mapped on
     * @return a path that fits to a shape
     */
    private static android.graphics.Path createAutoShapePath(AutoShape shape, int strokeMode, Rectangle layout, Rectangle2D bounds) {
        android.graphics.Path convertedShapePath;
        
        ShapePath shapePath = shape.getPath();
        if (shapePath != null) {
            GeneralPath shapePathCreated;
            switch (strokeMode) {
            case 0:
                shapePathCreated = shapePath.createFillPath(shape, layout);
                break;

            case 1:
                shapePathCreated = shapePath.createStrokePath(shape, layout);
                break;

            case 2:
                shapePathCreated = shapePath.createOutlineStrokePath(shape, layout);
                break;

            case 3:
                shapePathCreated = shapePath.createInteriorStrokePath(shape, layout);
                break;

            // Unknown modes yield a null path.
            default:
                shapePathCreated = null;
                break;
            }
            if (shapePathCreated != null) {
                // the path is located in the coordinate space of the layout.
                // it has to be mapped on the bounds.
                CoordinateSpace coordinateSpace = new CoordinateSpace(layout);
                convertedShapePath = TypeConverter.convert(coordinateSpace.mapShape(shapePathCreated, bounds));
            } else {
                convertedShapePath = null;
            }
        } else { // if not, a rectangle path of the bounds is created.
            // This fallback rectangle is built for every strokeMode, unlike createDefaultPath.
            convertedShapePath = new android.graphics.Path();

            convertedShapePath.moveTo(0, 0);
            convertedShapePath.lineTo((float) bounds.getWidth(), 0);
            convertedShapePath.lineTo((float) bounds.getWidth(), (float) bounds.getHeight());
            convertedShapePath.lineTo(0, (float) bounds.getHeight());
            convertedShapePath.close();
        }
        return convertedShapePath;
    }

    /**
     * to create a path that is a simple rectangle. 
     * 
     * @param shape the shape to be considered.
     * @param strokeMode decides which kind of path is made. Only 0 and 1 make a path.
     * @param width the width of the rectangle
     * @param height the height of the rectangle
     * @return created path
     */
    private static android.graphics.Path createDefaultPath(IShape shape, int strokeMode, float width, float height) {
        android.graphics.Path convertedShapePath = null;
        switch (strokeMode) {
        case 0:
        case 1:
            // A closed rectangle from the origin, traced through (width, 0) and (width, height).
            convertedShapePath = new android.graphics.Path();
            
            convertedShapePath.moveTo(0, 0);
            convertedShapePath.lineTo(width, 0);
            convertedShapePath.lineTo(width, height);
            convertedShapePath.lineTo(0, height);
            convertedShapePath.close();
            
            break;

        default:
            break;
        }
        return convertedShapePath;

    }
}
