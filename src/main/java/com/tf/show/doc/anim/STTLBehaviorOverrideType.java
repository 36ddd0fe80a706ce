package com.tf.show.doc.anim;

/**
 * Override modes for an animated property. CHILD_STYLE's token is "childStyle".
 */
public enum STTLBehaviorOverrideType {
    
    /** If the local value is set then normal behavior = the local value(not its inherited value) is adjusted by this behavior. */
    NORMAL     ("normal"), 
    
    /** The current animated value will be set using the child time line node. */
    CHILD_STYLE("childStyle");
    
    private final String value;
    
    STTLBehaviorOverrideType(String value) {
        this.value = value;
    }
}
