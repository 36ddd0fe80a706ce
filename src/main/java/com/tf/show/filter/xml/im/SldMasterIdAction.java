/*
 * For each sldMasterId entry, start passes only the relationships-namespace id to the handler's
 * slide master id list, null when absent; the entry's plain id attribute is not read, and end does
 * nothing.
 */
package com.tf.show.filter.xml.im;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * sldMasterIdLst 엘리먼트 하위에 있는 sldMasterId 엘리먼트에 대응되는 동작을 수행한다.
 */
class SldMasterIdAction extends PptxTagAction {
    SldMasterIdAction(PresentationMLHandler presentationMLHandler) {
        super(presentationMLHandler, new String[]{"sldMasterIdLst"});
    }

    @Override
    public void start(String uri, Attributes attrs) throws SAXException {
        String id = attrs.getValue("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
        getPresentationHandler().addSlideMasterIdList(id);
    }

    @Override
    public void end(String uri) throws SAXException {
    }
}
