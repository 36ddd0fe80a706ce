/*
 * Command kinds, event, call or verb, each keeping its string token.
 */
package com.tf.show.doc.anim;

public enum STTLCommandType {
    
    EVENT("evt"),

    CALL ("call"),

    VERB ("verb");

    private final String value;
    
    STTLCommandType(String value) {
        this.value = value;
    }
}
