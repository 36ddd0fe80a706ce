/*
 * Holds a single reference string, null until setRef stores it.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

@SuppressWarnings("unused")
public class DrawingMLCTEffectReference extends DrawingMLObject 
{
    private String ref = null;

	public void setRef(String ref) {
		this.ref = ref;
	}
    
    
}
