/*
 * Calculation modes for an animate behavior, discrete, linear or formula, each storing its string
 * token.
 */
package com.tf.show.doc.anim;

public enum STTLAnimateBehaviorCalcMode {
    
    DISCRETE("discrete"), 
    
    LINEAR  ("lin"), 
    
    FORMULA ("fmla");
    
    private final String value;
    
    STTLAnimateBehaviorCalcMode(String value) {
        this.value = value;
    }
}
