/*
 * Holds an r:id attribute string. paresReferenceId stores the given string unchanged, with no
 * checks, and getValue returns it; a null input stays null.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers.base;

/**
 * r:id 값을 보관합니다.
 */
public class ReferenceId {

    String value;
    
    public String getValue() {
        return value;
    }
    /**
     * paresReferenceId
     * @param str
     * @return ReferenceId
     */
    public static ReferenceId paresReferenceId(String str){
        ReferenceId refID = new ReferenceId();
        refID.value = str;
        return refID;
    }
}
