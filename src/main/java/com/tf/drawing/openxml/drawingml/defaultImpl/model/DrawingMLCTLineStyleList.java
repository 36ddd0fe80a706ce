/*
 * Keeps an ordered list of line property sets, added one at a time and read back through an
 * iterator.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

public class DrawingMLCTLineStyleList extends DrawingMLObject {
	/**
     * {@link DrawingMLCTLineProperties}
     */
	private   ArrayList<DrawingMLCTLineProperties> lns = new ArrayList<DrawingMLCTLineProperties>();

	/**
     * {@link DrawingMLCTLineProperties}
     */
	public Iterator<DrawingMLCTLineProperties>  getLns() {
        // Each call gives a new iterator over the live list, in add order.
        return lns.iterator();
    }

	/**
     * {@link DrawingMLCTLineProperties}
     */
	public void addLn(DrawingMLCTLineProperties properties) {
       // Null and repeated entries are stored as given.
       this.lns.add(properties);
    }
}
