/*
 * Hyperlink to a file: on export it copies the stored filename into the inherited dest and lets
 * W_hlink write the link. Nothing is written when the filename is null. Debug checks expect dest
 * to be unset beforehand, since the filename takes its place.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;

/**
 * 파일 하이퍼링크.
 */
public class HHyperLinkFile extends W_hlink {

    /** 파일 이름 */
    String _filename = null;

    /**
     * @return 파일 이름
     */
    public String get_filename() {
        return _filename;
    }

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws InvalidFormatException,IOException {
        if (Debug.DEBUG) Debug.ASSERT(get_dest() == null, true);   
        if (Debug.DEBUG) Debug.ASSERT(get_filename() != null, true);
        if(get_filename() != null) {
            super.set_dest(get_filename());
            super.exportXML(doc, serializer);
        }
    }

}
