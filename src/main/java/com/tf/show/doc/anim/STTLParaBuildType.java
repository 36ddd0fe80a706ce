/*
 * Paragraph build choices, all at once, by paragraph, custom or whole, each with its string token.
 */
package com.tf.show.doc.anim;

public enum STTLParaBuildType {
    
    ALL_AT_ONCE ("allAtOnce"), 
    
    PARAGRAPH   ("p"), 
    
    CUSTOM      ("cust"), 
    
    WHOLE       ("whole");
    
    private final String value;
    
    STTLParaBuildType(String value) {
        this.value = value;
    }
}
