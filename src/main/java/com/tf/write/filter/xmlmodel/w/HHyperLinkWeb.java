/*
 * Web hyperlink: exportXML passes the stored address unchanged as the inherited dest and hands the
 * writing to W_hlink; a null address writes nothing.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;

/**
 * Web하이퍼링크.
 */
public class HHyperLinkWeb extends W_hlink {

    /** Web주소 */
    String _address = null;

    /**
     * @return Web주소
     */
    public String get_address() {
        return _address;
    }
    
    
   public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws InvalidFormatException,IOException {
        if (Debug.DEBUG) Debug.ASSERT(get_dest() == null, true);   
        if (Debug.DEBUG) Debug.ASSERT(get_address() != null, true);
        if(get_address() != null) {
            String add = get_address().toLowerCase();
            if (Debug.DEBUG)
                Debug.ASSERT(add.startsWith("http://"), "Invalid Address Type...", true);
            super.set_dest(get_address());
            super.exportXML(doc, serializer);
        }
    }

}
