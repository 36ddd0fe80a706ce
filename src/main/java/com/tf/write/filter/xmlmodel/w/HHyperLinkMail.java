/*
 * Mail hyperlink: exportXML builds a mailto destination from the stored address and optional
 * subject, stores it as the inherited dest and hands the writing to W_hlink; a null address writes
 * nothing.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;

/**
 * 메일Hyperlink.
 */
public class HHyperLinkMail extends W_hlink {

    /** mailto주소 */
    private String _mailto = null;

    /**
     * mail의 subject
     */
    private String _subject = null;

     
    /**
     * @return mailto주소
     */
    public String get_mailto() {
        return _mailto;
    }
    
    
    /**
     * @return mail의 subject
     */
    public String get_subject() {
        return _subject;
    }
    
    
 public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws InvalidFormatException,IOException {
        if(Debug.DEBUG) Debug.ASSERT(get_dest() == null, true);   
        if(Debug.DEBUG) Debug.ASSERT(get_mailto() != null, true);
        if(get_mailto() != null) {
            // Debug-only check that both '@' and '.' occur after the first character.
            if (Debug.DEBUG)
                Debug.ASSERT(get_mailto().indexOf('@') > 0 &&
                             get_mailto().indexOf('.') > 0, "invalid email address");
            String t = "mailto:" + get_mailto();
            t = (get_subject() != null) ? t + "?subject=" + get_subject() : t;
            super.set_dest(t);
            super.exportXML(doc, serializer);
        }
    }

}
