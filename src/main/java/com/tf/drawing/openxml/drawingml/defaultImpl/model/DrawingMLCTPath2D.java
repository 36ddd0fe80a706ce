package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * @Description 2D Path // CT_Path2D
 * 
 * This element specifies a sequence of motions of a theoretical "drawing point" used to create one of the component shapes that 
 * make up a larger custom geometry, where each component shape is completely contiguous and there are no holes inside each 
 * path. Since the drawing point moves in a dimensionless space called "path space," this space is mapped into a real coordinate 
 * space by a rectangle to which the custom geometry is being fitted. The destination rectangle is defined by the parent custom 
 * geometry and is used as a parameter to this path.
 */
public class DrawingMLCTPath2D extends DrawingMLObject{
    
    /**
     * Commands are kept in addCTPath2DChoice order, which is the order of the drawing motions.
     * Duplicates and null entries are accepted.
     */
    private ArrayList<DrawingMLCTPath2DChoice> _CT_Path2DChoices = new ArrayList<DrawingMLCTPath2DChoice>();
    /**
     * Both start null, meaning not given; zero is a separate, explicit value.
     */
    private DrawingMLSTPositiveCoordinate w = null;
    private DrawingMLSTPositiveCoordinate h = null;
    private String fill = null;
    /**
     * These Boolean fields have three states: null means the attribute was absent.
     */
    private Boolean stroke = null;
    private Boolean extrusionOk = null;
    
    public DrawingMLCTPath2D(){}
    
    /**
     * The iterator runs over the live list. Its remove() deletes from this path, and adding during
     * iteration makes the next call throw ConcurrentModificationException.
     */
    public Iterator<DrawingMLCTPath2DChoice> getCTPath2DChoices() {
        return _CT_Path2DChoices.iterator();
    }

    public void addCTPath2DChoice(DrawingMLCTPath2DChoice _CT_Path2DChoice) {
        _CT_Path2DChoices.add(_CT_Path2DChoice);
    }

    public DrawingMLSTPositiveCoordinate getW() {
        return w;
    }

    public void setW(DrawingMLSTPositiveCoordinate w) {
        this.w = w;
    }

    public DrawingMLSTPositiveCoordinate getH() {
        return h;
    }

    public void setH(DrawingMLSTPositiveCoordinate h) {
        this.h = h;
    }

    public String getFill() {
        return fill;
    }

    public void setFill(String fill) {
        this.fill = fill;
    }

    public Boolean getStroke() {
        return stroke;
    }

    public void setStroke(Boolean stroke) {
        this.stroke = stroke;
    }

    public void setExtrusionOk(Boolean extrusionOk) {
        this.extrusionOk = extrusionOk;
    }

}
