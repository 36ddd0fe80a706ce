/*
 * Transform type of a behavior, point or image, each with its string token.
 */
package com.tf.show.doc.anim;

public enum STTLBehaviorTransformType {
    
    POINT("pt"),
    
    IMAGE("img");
    
    private final String value;
    
    STTLBehaviorTransformType(String value) {
        this.value = value;
    }
}
