/*
 * Event carrying an integer type; its constructor passes a new Object as the source.
 */
package com.tf.thinkdroid.show.event;

import java.util.EventObject;

public class ShapeChangeEvent extends EventObject {
	public int getType(){
		return type;
	}
	
	private int type;

    protected ShapeChangeEvent() {
		super(new Object());
	}

}
