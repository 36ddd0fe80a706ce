/*
 * Supplies a document's drawing data: one blip store, two drawing containers, a default-property
 * table and an ID map. All are created with the object, and each getter returns those same
 * instances on every call.
 */
package com.tf.write.model;

import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.SplitMenuColors;

import java.util.Hashtable;

public class DrawingGContainer implements IDrawingGroupContainer {
	
	private IBlipStore blipStore;                       // blip store 
	private IDrawingContainer[] drawingContainer;       // drawing containers 
	private Hashtable defaultProperties;                // default properties 
	
	
	public DrawingGContainer() {
		this.blipStore = new DrawingBlipStore();
		this.drawingContainer = new IDrawingContainer[2];
		
		this.drawingContainer[0] = new DrawingContainer(this);
		// Only this second container gets the extra constructor argument.
		this.drawingContainer[1] = new DrawingContainer(this, 0x800);
		
		this.defaultProperties = new Hashtable();
	}
	
	private DrawingIDMap drawingIdMap = new DrawingIDMap();

	@Override
	public DrawingIDMap getDrawingIDMap() {
		return drawingIdMap;
	}

	@Override
	public IBlipStore getBlipStore() {
		return this.blipStore;
	}
	
	@Override
	public Hashtable getDefaultProperties() {
		return this.defaultProperties;
	}

	@Override
	public IDrawingContainer getDrawingContainer(int id) {
		// Only ids 0 and 1 exist; any other id throws ArrayIndexOutOfBoundsException.
		return this.drawingContainer[id];
	}
	
	@Override
	public SplitMenuColors getSplitMenuColors(){
		// Unlike the other getters, this builds a new SplitMenuColors on each call.
		return new SplitMenuColors();
	}

}
