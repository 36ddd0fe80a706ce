/*
 * Gathers parsed shape attributes as nullable fields, together with nested blip, line, fill and
 * shadow contexts, and writes them onto an AutoShape. applyProperties copies each non-null field
 * onto the shape and asks each nested context for its result format at that moment. getResultShape
 * does this on a new AutoShape. merge fills this context's unset fields from another context,
 * except shape type and connection data, where the other context's non-null values replace these.
 * Nested contexts and arrays are shared by reference, not copied.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.AdjustHandle;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.Formula;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.ShapePath;
import com.tf.drawing.vml.ArgumentPoint;

import java.awt.Point;

public class ShapeContext {

    /**
     * Null means "not given": for each null field, applyProperties leaves the shape's own value
     * untouched.
     */
    private Integer shapeType = null;
    private Double rotation = null;
    private Double drawingMLRotation = null;
    private Boolean flipH = null;
    private Boolean flipV = null;
    private IClientBounds bounds = null;
    private Point[] wrapPolygon = null;
    private BlipFormatContext blipFormatContext = null;
    private LineFormatContext lineFormatContext = null;
    private FillFormatContext fillFormatContext = null;
    private ShadowFormatContext shadowFormatContext = null;
    private ShapePath path = null;
    private CoordinateSpace coordSpace = null;
    private Formula[] formulas = null;
    private AdjustHandle[] adjustHandles = null;
    private int[] adjustValues = null;
    private ArgumentPoint[] connectLocations = null;
    private int[] connectAngles = null;

    public AutoShape getResultShape() {
        return applyProperties(new AutoShape());
    }

    /** Sets shape attributes for passed AutoShape.
     * @param shape - The AutoShape that has to be set. */
    public AutoShape applyProperties(final AutoShape shape) {

        if (shapeType != null) {
            shape.setShapeType(shapeType);
        }

        if (flipH != null) {
            shape.setFlipH(flipH);
        }

        if (flipV != null) {
            shape.setFlipV(flipV);
        }

        // This rotation is set as is. If drawingMLRotation is also present, it is applied
        // afterwards and replaces this value.
        if (rotation != null) {
            shape.setRotation(rotation);
        }

        // The flips are read back from the shape, so they must be applied before this step. When
        // exactly one flip is on, the angle is negated. Adding 3600 and taking mod 360 brings
        // angles above -3600 into [0, 360). For example, 30 with only flipH gives -30, then 3570,
        // then 330.
        if (drawingMLRotation != null) {
            double rot = drawingMLRotation;
            if (shape.isFlipH() ^ shape.isFlipV()) { // XOR
                rot *= -1;
            }

            rot += 3600; // for negative angle
            rot %= 360;
            rot = Math.round(rot);

            shape.setRotation((int) rot);
        }

        if (bounds != null) {
            shape.setBounds(bounds);
        }

        if (wrapPolygon != null) {
            // The java.awt points are copied one by one into a new array of com.tf.awt points with
            // the same coordinates.
            com.tf.awt.Point[] vertices = new com.tf.awt.Point[wrapPolygon.length];
            for (int i = 0; i < vertices.length; i++) {
                vertices[i] = new com.tf.awt.Point(wrapPolygon[i].x, wrapPolygon[i].y);
            }
            shape.setWrapPolygonVertices(vertices);
        }

        if (blipFormatContext != null) {
            BlipFormat blip = blipFormatContext.getResultBlipFormat();

            // An empty blip is not set, so the shape keeps its existing blip format.
            if (!blip.isEmpty()) {
                shape.setBlipFormat(blip);
            }
        }

        if (lineFormatContext != null) {
            shape.setLineFormat(lineFormatContext.getResultLineFormat());
        }

        if (fillFormatContext != null) {
            shape.setFillFormat(fillFormatContext.getResultFillFormat());
        }

        if (shadowFormatContext != null) {
            // The shadow context caches its result. Every shape built from the same context
            // therefore receives the same ShadowFormat instance.
            shape.setShadowFormat(shadowFormatContext.getResultShadowFormat());
        }

        if (path != null) {
            shape.setPath(path);
        }

        if (coordSpace != null) {
            // The coordinate space is applied only when no shape type is set or the type is 0.
            if (shapeType == null || shapeType.intValue() == 0) {
                shape.setCoordinateSpace(coordSpace);
            }
        }

        if (formulas != null) {
            shape.setFormulas(formulas);
        }

        if (adjustHandles != null) {
            shape.setAdjustHandles(adjustHandles);
        }

        if (adjustValues != null) {
            // Adjust values are written by position, starting at index 0.
            for (int i = 0; i < adjustValues.length; i++) {
                shape.setAdjustValue(i, adjustValues[i]);
            }
        }

        // The connect type is set to 1 on every call, whatever the context holds.
        shape.setConnectType(1);

        if (connectLocations != null) {
            shape.setConnectLocation(connectLocations);
        }

        if (connectAngles != null) {
            shape.setConnectAngles(connectAngles);
        }

        return shape;
    }

    public Integer getShapeType() {
        return shapeType;
    }

    public void setShapeType(final Integer shapeType) {
        this.shapeType = shapeType;
    }

    public void setRotation(final double rotation) {
        this.rotation = rotation;
    }

    public Double getDrawingMLRotation() {
        return drawingMLRotation;
    }

    public void setDrawingMLRotation(final double drawingMLRotation) {
        this.drawingMLRotation = drawingMLRotation;
    }

    public Boolean getFlipH() {
        return flipH;
    }

    public void setFlipH(final Boolean flipH) {
        this.flipH = flipH;
    }

    public Boolean getFlipV() {
        return flipV;
    }

    public void setFlipV(final Boolean flipV) {
        this.flipV = flipV;
    }

    public IClientBounds getBounds() {
        return bounds;
    }

    public void setBounds(final IClientBounds bounds) {
        this.bounds = bounds;
    }

    public LineFormatContext getLineFormatContext() {
        return lineFormatContext;
    }

    public void setLineFormatContext(final LineFormatContext lineFormatContext) {
        this.lineFormatContext = lineFormatContext;
    }

    public FillFormatContext getFillFormatContext() {
        return fillFormatContext;
    }

    public void setFillFormatContext(final FillFormatContext fillFormatContext) {
        this.fillFormatContext = fillFormatContext;
    }

    public ShadowFormatContext getShadowFormatContext() {
        return shadowFormatContext;
    }

    public void setShadowFormatContext(final ShadowFormatContext shadowFormatContext) {
        this.shadowFormatContext = shadowFormatContext;
    }

    public BlipFormatContext getBlipFormatContext() {
        return blipFormatContext;
    }

    public void setBlipFormatContext(final BlipFormatContext blipFormatContext) {
        this.blipFormatContext = blipFormatContext;
    }

    public void setShapePath(final ShapePath path) {
        this.path = path;
    }

    public void setWrapPolygon(final Point[] wrapPolygon) {
        this.wrapPolygon = wrapPolygon;
    }

    public CoordinateSpace getCoordSpace() {
        return coordSpace;
    }

    public void setCoordSpace(final CoordinateSpace coordSpace) {
        this.coordSpace = coordSpace;
    }

    public void setFormulas(final Formula[] formulas) {
        this.formulas = formulas;
    }

    public void setAdjustHandles(final AdjustHandle[] adjustHandles) {
        this.adjustHandles = adjustHandles;
    }

    public int[] getAdjustValues() {
        return adjustValues;
    }

    public void setAdjustValues(final int[] adjustValues) {
        this.adjustValues = adjustValues;
    }

    public void setConnectLocation(final ArgumentPoint[] connectLocations) {
        this.connectLocations = connectLocations;
    }

    public void setConnectAngles(final int[] connectAngles) {
        this.connectAngles = connectAngles;
    }

    /**
     * Merges the {@code extra} shape format context into this one
     * 
     * @param extra the context whose values fill the unset ones of this context
     */
    public void merge(final ShapeContext extra) {

        // Most fields follow fill-only rules: a value already set here is kept, and extra only
        // supplies missing ones.
        if ((rotation == null) && (extra.rotation != null)) {
            setRotation(extra.rotation);
        }

        if ((drawingMLRotation == null) && (extra.drawingMLRotation != null)) {
            setDrawingMLRotation(extra.drawingMLRotation);
        }

        if ((flipH == null) && (extra.flipH != null)) {
            setFlipH(extra.flipH);
        }

        if ((flipV == null) && (extra.flipV != null)) {
            setFlipV(extra.flipV);
        }

        if ((bounds == null) && (extra.bounds != null)) {
            setBounds(extra.bounds);
        }

        if ((coordSpace == null) && (extra.coordSpace != null)) {
            setCoordSpace(extra.coordSpace);
        }

        if ((wrapPolygon == null) && (extra.wrapPolygon != null)) {
            setWrapPolygon(extra.wrapPolygon);
        }

        if ((blipFormatContext == null) && (extra.blipFormatContext != null)) {
            setBlipFormatContext(extra.blipFormatContext);
        }

        if ((lineFormatContext == null) && (extra.lineFormatContext != null)) {
            setLineFormatContext(extra.lineFormatContext);
        }

        if ((fillFormatContext == null) && (extra.fillFormatContext != null)) {
            setFillFormatContext(extra.fillFormatContext);
        }

        if ((shadowFormatContext == null) && (extra.shadowFormatContext != null)) {
            setShadowFormatContext(extra.shadowFormatContext);
        }

        if ((path == null) && (extra.path != null)) {
            setShapePath(extra.path);
        }

        if ((coordSpace == null) && (extra.coordSpace != null)) {
            setCoordSpace(extra.coordSpace);
        }

        if ((formulas == null) && (extra.formulas != null)) {
            setFormulas(extra.formulas);
        }

        if ((adjustHandles == null) && (extra.adjustHandles != null)) {
            setAdjustHandles(extra.adjustHandles);
        }

        if ((adjustValues == null) && (extra.adjustValues != null)) {
            setAdjustValues(extra.adjustValues);
        }

        // Unlike the fields above, shape type and connection data from extra replace this
        // context's values whenever extra has them.
        if (extra.shapeType != null) {
            setShapeType(extra.shapeType);
        }

        if (extra.connectLocations != null) {
            setConnectLocation(extra.connectLocations);
        }

        if (extra.connectAngles != null) {
            setConnectAngles(extra.connectAngles);
        }
    }
}
