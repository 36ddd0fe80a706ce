/*
 * Eight directions for a transition, the four sides then the four corners, each keeping a short
 * string token.
 */
package com.tf.show.doc.anim;

public enum STTransitionEightDirectionType {
    
    LEFT      ("l"), 
    
    UP        ("u"), 
    
    RIGHT     ("r"), 
    
    DOWN      ("d"),
    
    LEFT_UP   ("lu"), 
    
    RIGHT_UP  ("ru"), 
    
    LEFT_DOWN ("ld"),
    
    RIGHT_DOWN("rd");
    
    private final String value;
    
    STTransitionEightDirectionType(String value) {
        this.value = value;
    }
}
