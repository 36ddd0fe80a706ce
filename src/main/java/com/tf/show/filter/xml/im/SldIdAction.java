/*
 * For each sldId entry, start passes its id attribute and its relationships-namespace id to the
 * presentation handler's slide id list; end does nothing, and missing attributes arrive as null.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * sldIdLst 엘리먼트 하위에 있는 sldId 엘리먼트에 대응되는 동작을 수행한다.
 */
class SldIdAction extends PptxTagAction {
    SldIdAction(PresentationMLHandler presentationMLHandler) {
        super(presentationMLHandler, new String[]{"sldIdLst"});
    }

    @Override
    public void start(String uri, Attributes attrs) throws SAXException {
        String rId = attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        String id = attrs.getValue("id");
        getPresentationHandler().addSlideIdList(id, rId);
    }

    @Override
    public void end(String uri) throws SAXException {
    }
}
