/*
 * Stores the uri of a single Office Art extension. It stays null until setUri assigns it, and a
 * later call overwrites it.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * @Description Extension (Office Art)
 */
public class DrawingMLCTOfficeArtExtension extends DrawingMLObject{
    
    private String uri = null;
    
    public DrawingMLCTOfficeArtExtension(){}

    public void setUri(String uri) {
        this.uri = uri;
    }
}
