/*
 * Carries a shape change: the key of the changed property and its value before the change.
 */
package com.tf.drawing;

import java.util.EventObject;
import java.util.HashMap;

public class DrawingModelEvent extends EventObject {
	
	
	private IShape.Key key;
	private Object oldValue;
	
	
	public DrawingModelEvent (IShape source, IShape.Key key, Object oldValue) {
		
		super(source);
		setKey(key);
		setOldValue(oldValue);
	}
	
	/**
	 * For a bulk change, the old property map is stored under IShape.PROPERTIES.
	 */
	public DrawingModelEvent (IShape source, HashMap oldValue) {
		
		super(source);
		setKey(IShape.PROPERTIES);
		setOldValue(oldValue);
	}
	
	public IShape.Key getKey () {
		
		return key;
	}
	
	public void setKey (IShape.Key key) {
		this.key = key;
	}

	public Object getOldValue () {
		
		return oldValue;
	}
	
	public void setOldValue (Object oldValue) {
		this.oldValue = oldValue;
	}

	public String toString () {
		
		return "[DrawingModelEvent src = " + getSource() + " key = " + getKey() + " value=" + getOldValue() + "]";
	}
}
