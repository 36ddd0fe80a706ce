package com.tf.write.filter.docx.drawingml.im.model;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLObject;

import java.util.ArrayList;
import java.util.Iterator;

public class DrawingMLImportCTWrapPath extends DrawingMLObject {

    private DrawingMLCTPoint2D start           = null;
    /**
     * Segments stay in the order addLineTo was called, so iteration replays the path as read. The
     * list starts empty and is never null.
     */
    private ArrayList<DrawingMLCTPoint2D> lineTos = new ArrayList<DrawingMLCTPoint2D>();
    private Boolean edited                     = null;
    
    /**
     * @return the start
     */
    public DrawingMLCTPoint2D getStart() {
        return start;
    }
    
    /**
     * @param start the start to set
     */
    public void setStart(DrawingMLCTPoint2D start) {
        this.start = start;
    }
    
    /**
     * @return the lineTos
     */
    public Iterator<DrawingMLCTPoint2D> getLineTos() {
        return lineTos.iterator();
    }
    
    /**
     * @param lineTo the lineTo to add
     */
    public void addLineTo(DrawingMLCTPoint2D lineTo) {
        lineTos.add(lineTo);
    }

    /**
     * @param edited the edited to set
     */
    public void setEdited(Boolean edited) {
        this.edited = edited;
    }

}
