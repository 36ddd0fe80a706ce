/*
 * Four side directions for a transition, left, up, right and down, each with a one-letter token.
 */
package com.tf.show.doc.anim;

public enum STTransitionSideDirectionType {
    
    LEFT ("l"), 
    
    UP   ("u"), 
    
    RIGHT("r"), 
    
    DOWN ("d");
    
    private final String value;
    
    STTransitionSideDirectionType(String value) {
        this.value = value;
    }
}
