/*
 * Holds a uri attribute and an ordered list of child objects of any type.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import java.util.ArrayList;

public class DrawingMLCTGraphicalObjectData extends DrawingMLObject {
	
	/**
     * "uri"
     * [type : String]
     */
	private   String uri = null;
	
	/**
	 * Typed as Object, so children of unrelated classes share one list, kept in add order.
	 */
	private   ArrayList<Object> objects = new ArrayList<Object>(); 

	/**
     * "uri"
     * [type : String]
     */
	public void setUri(String uri) { this.uri = uri; }

	/**
	 * Appends without any type or null check.
	 */
	public void addObject(Object object) {
		  this.objects.add(object);  
	}
}
