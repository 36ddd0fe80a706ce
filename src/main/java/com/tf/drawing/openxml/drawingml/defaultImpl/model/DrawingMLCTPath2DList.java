package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * @Description Path Definition
 * This element specifies a sequence of motions of a theoretical "drawing point" used to create a custom geometry, where each 
 * component shape is completely contiguous and there are no holes inside each path. Since the drawing point moves in a 
 * dimensionless space called "path space," this space is mapped into a real coordinate space by a rectangle to which the custom 
 * geometry is being fitted. The destination rectangle is defined by the parent custom geometry.
 */
public class DrawingMLCTPath2DList extends DrawingMLObject{
    
    /**
     * Paths keep addPath order and may repeat; nulls are accepted as well. getPaths iterates the
     * live list, so its remove() deletes from this list.
     */
    private ArrayList<DrawingMLCTPath2D> paths = new ArrayList<DrawingMLCTPath2D>();
    
    public DrawingMLCTPath2DList(){}

    public Iterator<DrawingMLCTPath2D> getPaths() {
        return paths.iterator();
    }

    public void addPath(DrawingMLCTPath2D path) {
        this.paths.add(path);
    }
}
