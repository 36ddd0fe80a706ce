/*
 * Color space for a color animation, RGB or HSL, with its token.
 */
package com.tf.show.doc.anim;

public enum STTLAnimateColorSpace {
    
    RGB("rgb"), 
    
    HSL("hsl");
    
    private final String value;
    
    STTLAnimateColorSpace(String value) {
        this.value = value;
    }
}
