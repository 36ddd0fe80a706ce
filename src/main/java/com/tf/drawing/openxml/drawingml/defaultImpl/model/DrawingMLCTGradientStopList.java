/*
 * Keeps gradient stops in an ArrayList, in the order they were added.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

public class DrawingMLCTGradientStopList extends DrawingMLObject {
	/**
     * "gs"
     * [type : DrawingMLCTGradientStop]  
     */
	private   ArrayList<DrawingMLCTGradientStop> gss = new ArrayList<DrawingMLCTGradientStop>();

	/**
     * "gs"
     * [type : DrawingMLCTGradientStop]  
     */
	public Iterator<DrawingMLCTGradientStop> getGss() {
        // Each call returns a new iterator over the live list. Adding a stop during iteration
        // makes that iterator throw ConcurrentModificationException on its next step.
        return gss.iterator();
    }

	/**
     * "gs"
     * [type : DrawingMLCTGradientStop]  
     */
	public void addGs(DrawingMLCTGradientStop gs) {
       // Null and duplicate stops are stored as given.
       this.gss.add(gs);
    }
}
