/*
 * Turns a parsed VML path into GeneralPath geometry for an AutoShape. The parser's segments are
 * grouped into sub-paths, each ended by a type 4 segment. A sub-path is drawn only when its type
 * bit is in a mask: it starts as type 1, and a type 8 or 9 segment changes it to 4 or 2. The fill,
 * outline and interior requests pass masks 3, 1 and 4 to createPath, which maps the merged path
 * through the shape's coordinate space.
 */
package com.tf.drawing.vml;

import com.tf.base.TFLog;
import com.tf.drawing.AutoShape;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapePath;
import com.tf.drawing.util.PathUtils;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;

/**
 * This class represents a VML shape path.
 *
 */
public class VmlPath extends ShapePath {
    private PathParser parser;

    /**
     * Creates an instance of {@link VmlPath}.
     * 
     * @param parser the path parser to use
     */
    public VmlPath(PathParser parser) {
        setParser(parser);
    }

    public VmlPath(String pathString) {
        setParser(new VmlPathParser(pathString));
    }
    
    public void setParser(PathParser parser) {
        this.parser = parser;
    }

    public PathParser getParser() {
        return parser;
    }
    
    private GeneralPath createPath(IShape shape, Rectangle bounds, int typeMask){
    	try{
    		if(shape instanceof AutoShape){
	    		AutoShape as = (AutoShape)shape;
	    		GeneralPath shapePath = getMergedPath(as, typeMask, bounds);
	    		return shape.getCoordinateSpace().mapShape(shapePath, bounds);
	    	}	    			
    	} catch(Exception e){
    		TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
    	}
    	// Reached for shapes that are not AutoShapes, or after a logged failure; the result is a
    	// path around the bounds rectangle.
    	return new GeneralPath(bounds);
    }    
    
    public GeneralPath createFillPath(IShape shape, Rectangle bounds) {
    	// Mask 3 keeps both default sub-paths (bit 1) and those marked by a type 9 segment (bit
    	// 2).
    	return createPath(shape, bounds, 3);
    }    
    
    public GeneralPath createOutlineStrokePath(IShape shape, Rectangle bounds) {
    	// Mask 1 keeps only sub-paths with no type 8 or 9 marker.
    	return createPath(shape, bounds, 1);
    } 

    public GeneralPath createInteriorStrokePath(IShape shape, Rectangle bounds) {
    	// Mask 4 keeps only sub-paths that contain a type 8 segment.
    	return createPath(shape, bounds, 4);
    }     
    
    private static final void drawSegments(PathSegment[] segments, GeneralPath path, AutoShape as, Rectangle bounds){
        for (int j = 0; j < segments.length; j++) {
            segments[j].drawOn(path, as, bounds);
        }
    }
    
    /**
     * Draws only the sub-paths whose type bit is set in <code>typeMask</code>.
     */
    public GeneralPath getMergedPath(AutoShape as, int typeMask, Rectangle bounds) {
        PathSegment segments[] = parser.getAllSegment();
        GeneralPath generalPath = new GeneralPath();
        ArrayList currList = new ArrayList();
        // The marker may come anywhere before the closing type 4 segment. For example, segments
        // [line, 8, 4] end with type 4, so they are drawn only when the mask has bit 4.
        int type = 1;
        for (int i = 0; i < segments.length; i++) {
            PathSegment segment = segments[i];
        	addSegment(currList, segment);
        	switch (segment.getType()) {
                case 4:
                    if ((type & typeMask) != 0) {
                    	// The list also holds the closing type 4 segment, and drawOn draws nothing
                    	// for it.
                    	PathSegment currSegments[] = (PathSegment[]) currList.toArray(new VmlPathSegment [currList.size()]);
                    	drawSegments(currSegments, generalPath, as, bounds);
                    }
                    currList.clear();
                    type = 1;
                    break;
                case 8:
                    type = 4;
                    break;
                case 9:
                    type = 2;
                    break;
            }
        }
        // Segments after the last type 4 segment still form a sub-path and are drawn if their type
        // matches.
        if((!currList.isEmpty()) && ((type & typeMask) != 0)){
        	PathSegment currSegments[] = (PathSegment[]) currList.toArray(new VmlPathSegment [currList.size()]);
        	drawSegments(currSegments, generalPath, as, bounds);
        }
       
        return generalPath;
    }
    
    private void addSegment(ArrayList currList, PathSegment segment) {
		// A sub-path that does not begin with a moveto gets one built from the segment's start
		// points. GeneralPath throws on lineTo, curveTo and similar calls when it has no current
		// point.
		if (currList.isEmpty() && segment.getType() != 0) {
			// need to add moveto segment
			VmlPathSegment moveToSegment = new VmlPathSegment();
			moveToSegment.setType(0);
			moveToSegment.setParams(PathUtils.getStartPoints(segment));
			
			currList.add(moveToSegment);
		}
		currList.add(segment);
	}
    public GeneralPath getMergedFillPath(AutoShape as, Rectangle bounds) {
        return getMergedPath(as, 3, bounds);
    }
    
    
    /**
     * Unlike getMergedPath, this draws every segment whatever its type bit. It returns one path
     * per type 4 segment, so only paths closed by such a segment are included.
     */
    public GeneralPath[] getPath(AutoShape as, Rectangle bounds) {      
        PathSegment[] segments = parser.getAllSegment();
        
        ArrayList resultPathList = new ArrayList();
        
        GeneralPath path = new GeneralPath();                
        
        for (int i = 0; i < segments.length; i++) {
            segments[i].drawOn(path, as, bounds);
            
            if (segments[i].getType() == 4) {
                // if the segment ends a graphic object
                resultPathList.add(path);
                path = new GeneralPath();
            }
        }
        
        return (GeneralPath[]) resultPathList.toArray(new GeneralPath[resultPathList.size()]);   
    }
    
    public String toString() {
        return parser.toString();
    }
}
