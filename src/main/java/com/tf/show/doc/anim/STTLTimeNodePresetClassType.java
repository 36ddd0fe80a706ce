/*
 * Preset classes of a time node, such as entrance, exit, emphasis, path, verb and media call, each
 * with its token.
 */
package com.tf.show.doc.anim;

public enum STTLTimeNodePresetClassType {
    
    ENTRANCE ("entr"), 
    
    EXIT     ("exit"), 
    
    EMPHASIS ("emph"),

    PATH     ("path"), 
    
    VERB     ("verb"), 
    
    MEDIA_CALL("mediacall");
    
    private final String value;
    
    STTLTimeNodePresetClassType(String value) {
        this.value = value;
    }
}
