/*
 * A mutable pair of start and end ints with no ordering check.
 */
package com.tf.thinkdroid.pdf.blocker;

public final class ObjRange {
    public int start, end;
    
    public ObjRange(int start, int end) {
    	this.start = start;
    	this.end = end;
    }        
}
