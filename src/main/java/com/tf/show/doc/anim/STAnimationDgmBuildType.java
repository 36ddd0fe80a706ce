/*
 * Diagram build choices for an animation, each constant keeping its string token in a private
 * field.
 */
package com.tf.show.doc.anim;

public enum STAnimationDgmBuildType {
    
    ANIMATE_AT_ONCE      ("allAtOnce"), 
    
    ELEMENTS_ONE_BY_ONE  ("one"), 
    
    LEVEL_ONE_BY_ONE     ("lvlOne"), 
    
    EACH_LEVEL_AT_ONCE   ("lvlAtOnce");
    
    private final String value;
    
    STAnimationDgmBuildType(String value) {
        this.value = value;
    }
}
