/*
 * Events that can trigger a time node, covering begin and end, mouse clicks and hover, next and
 * previous, and stopping audio; each constant keeps its string token.
 */
package com.tf.show.doc.anim;

public enum STTLTriggerEvent {
    
    ON_BEGIN       ("onBegin"), 
    
    ON_END         ("onEnd"), 
    
    BEGIN          ("begin"), 
    
    END            ("end"), 
    
    ON_CLICK       ("onClick"), 
    
    ON_DOUBLE_CLICK("onDblClick"),
    
    ON_MOUSE_OVER  ("onMouseOver"),
    
    ON_MOUSE_OUT   ("onMouseOut"),
    
    ON_NEXT        ("onNext"),
    
    ON_PREVIOUS    ("onPrev"),
    
    ON_STOP_AUDIO  ("onStopAudio");
    
    private final String value;
    
    STTLTriggerEvent(String value) {
        this.value = value;
    }
}
