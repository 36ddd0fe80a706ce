package com.tf.show.filter.event;

import java.util.EventObject;

public class ShowFilterEvent extends EventObject {
	 private final ShowFilterElement element;
	 private final int elementIndex;
	 private final int totalCount;
	 /**
	  * Set only by the error constructor; it stays null for element events.
	  */
	 private Throwable e;
	 
	/**
	 * Constructor
	 * @param source the source object
	 * @param element a filtered element
	 * @param elementIndex a index of filtered element
	 * @param totalCount total count of element which will be filtered
	 */
	public ShowFilterEvent(Object source, ShowFilterElement element, int elementIndex, int totalCount) {
		super(source);
		this.element = element;
		this.elementIndex = elementIndex;
		this.totalCount = totalCount;
	}
	
	
	/**
	 * Error event: the throwable is also the event source, the element is null, and the index and
	 * count are 0.
	 */
	public ShowFilterEvent(Throwable e) {
	    this (e, null, 0, 0);
	    this.e = e;
	}
	

	/** The error of an error event, null for element events. */
	public Throwable getError() {
		return e;
	}

	public ShowFilterElement getElement() {
		return element;
	}

	public int getElementIndex() {
		return elementIndex;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
