/*
 * Keeps tab stops in insertion order; null and duplicate entries are accepted as given.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;
import java.util.Iterator;

public class DrawingMLCTTextTabStopList extends DrawingMLObject {

	private ArrayList<DrawingMLCTTextTabStop> tabs = new ArrayList<DrawingMLCTTextTabStop>();

	public DrawingMLCTTextTabStopList() {
	}

	/**
	 * Returns a live iterator over the list; adding a tab while iterating makes its next call
	 * throw ConcurrentModificationException.
	 */
	public Iterator<DrawingMLCTTextTabStop> getTabs() {
		return tabs.iterator();
	}

	public void addTab(DrawingMLCTTextTabStop tab) {
		this.tabs.add(tab);
	}

}
