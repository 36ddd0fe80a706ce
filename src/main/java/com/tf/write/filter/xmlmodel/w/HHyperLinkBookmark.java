package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;

/**
 * Hyperlink inside same page(Bookmark)
 */

public class HHyperLinkBookmark extends W_hlink {

    /** 이 Hyperlink가 연결될 book mark id. */
    private String _id = null;

    /**
     * @return 이 Hyperlink가 연결될 book mark id.
     */
    public String get_id() {
        return _id;
    }

    
    /**
     * Copies the id into the inherited bookmark just before the base export. A null id writes
     * nothing. The bookmark stays set afterwards, so a second export trips the debug assertion.
     */
    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws InvalidFormatException,IOException {
        if (Debug.DEBUG) Debug.ASSERT(get_bookmark() == null, true);   
        if (Debug.DEBUG) Debug.ASSERT(get_id() != null, true);
        if(get_id() != null) {
            super.set_bookmark(get_id());
            super.exportXML(doc, serializer);
        }
    }

}
