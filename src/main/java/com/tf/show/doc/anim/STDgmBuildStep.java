/*
 * Two diagram build steps, shape and background, each keeping its string token.
 */
package com.tf.show.doc.anim;

public enum STDgmBuildStep {
    
    SHAPE      ("sp"),
    
    BACKGROUND ("bg");
    
    private final String value;
    
    STDgmBuildStep(String value) {
        this.value = value;
    }
}
