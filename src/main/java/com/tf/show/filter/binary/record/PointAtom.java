package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * A PointAtom record specifies a 32-bit value representing a point.
 * 
 * The PointAtom record is a leaf itself. 
 * It specifies a 32-bit value representing a point. X and y can assume any value.
 * Many values are expressed in points as unit of measurement.
 * A point is 1/72nd of an inch. Many Atom records have x and y fields.
 * 
 */
public class PointAtom extends MAtom {

    public int x;
    public int y;
    
    public PointAtom() {
        // Creates an atom with no header; x and y start at 0.
        super(null);
    }

    public PointAtom (MHeader h) {
        super(h);
    }
    
    /**
     * PointAtom을 복사해서 넘겨준다.
     */
    public Object clone() {
        
        // The copy is built without a header. Only x and y carry over.
        PointAtom obj = new PointAtom();
        obj.x = this.x;
        obj.y = this.y;
        return obj;
    }
}
