/*
 * Horizontal or vertical direction, each constant keeping its string token.
 */
package com.tf.show.doc.anim;

public enum STDirection {
    
    HORIZONTAL("horz"), 
    
    VERTICAL  ("vert");
    
    private final String value;
    
    STDirection(String value) {
        this.value = value;
    }
}
