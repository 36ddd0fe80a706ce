/*
 * Holds an r:embed attribute string. paresReferenceEmbeded stores the given string as it is, with
 * no checks, and getValue returns it; a null input stays null.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers.base;

/**
 * r:embed 값을 보관합니다.
 */
public class ReferenceEmbeded {

    String value;
    
    public String getValue() {
        return value;
    }

    /**
     * paresReferenceEmbeded
     * @param str
     * @return ReferenceEmbeded
     */
    public static ReferenceEmbeded paresReferenceEmbeded(String str){
        ReferenceEmbeded refEm = new ReferenceEmbeded();
        refEm.value = str;        
        return refEm;
    }
}
