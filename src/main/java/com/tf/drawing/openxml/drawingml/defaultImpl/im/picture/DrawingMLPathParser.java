/*
 * Acts as a VML path parser whose segments are added one at a time through addSegment instead of
 * being parsed from text; getAllSegment and getPathString both read the same growing list in
 * insertion order.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture;

import com.tf.drawing.vml.PathSegment;
import com.tf.drawing.vml.VmlPathParser;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * path 문자열을 파싱하지 않고, 추가된 segment 목록을 그대로 사용하는 path parser.
 */
public class DrawingMLPathParser extends VmlPathParser {
    private ArrayList<PathSegment> segments = new ArrayList<PathSegment>();
    
    public DrawingMLPathParser() {
        super("");
    }
    
    public void addSegment(PathSegment segment) {
        segments.add(segment);
    }
    
    @Override
    public PathSegment[] getAllSegment() {
        return segments.toArray(new PathSegment[segments.size()]);
    }
    
    @Override
    public String getPathString() {
        StringBuffer buffer = new StringBuffer();
        Iterator<PathSegment> it = segments.iterator();
        while(it.hasNext()) {
            PathSegment segment = it.next();
            // Segments without params are left out, and the rest are joined with no separator, so
            // the output is exactly the concatenation of each kept segment's toString.
            if(segment.getParams() != null) {
                buffer.append(segment.toString());
            }
        }
        return buffer.toString();
    }
}
